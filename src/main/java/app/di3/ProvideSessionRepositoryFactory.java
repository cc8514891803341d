package app.di3;

import P7.b_2;
import P7.c_2;

import app.helpers.StringResources;
import app.playback.HeartBeatRepository;

import com.welmeren.common.data.datasources.AppPreferences;

import retrofit2.Retrofit;

/**
 * This class is abstract and declares c_2, so it is never instantiated. Only the static
 * provideSessionRepository is usable.
 */
public abstract class ProvideSessionRepositoryFactory implements c_2<HeartBeatRepository> {
    /**
     * Arguments are forwarded to createBillingRepository unchanged and in the same order.
     */
    public static HeartBeatRepository provideSessionRepository(AppModule2 module, Retrofit.Builder builder, AppPreferences appPreferences, StringResources appSettings) {
        return b_2.d(
                module.createBillingRepository(builder, appPreferences, appSettings));
    }
}
