package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.helpers.StringResources;
import app.playback.HeartBeatRepository;

import com.welmeren.common.data.datasources.AppPreferences;

import retrofit2.Retrofit;

/**
 * This class is abstract and declares Factory, so it is never instantiated. Only the static
 * provideSessionRepository is usable.
 */
public abstract class ProvideSessionRepositoryFactory implements Factory<HeartBeatRepository> {
    /**
     * Arguments are forwarded to createBillingRepository unchanged and in the same order.
     */
    public static HeartBeatRepository provideSessionRepository(AppModule2 module, Retrofit.Builder builder, AppPreferences appPreferences, StringResources appSettings) {
        return Preconditions.checkNotNullFromProvides(
                module.createBillingRepository(builder, appPreferences, appSettings));
    }
}
