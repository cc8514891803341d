package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.playback.EntitlementRepository;

import com.welmeren.common.data.datasources.EntitlementDataSource;

/**
 * Exposes only the static provideEntitlementRepository, which delegates to
 * AppModule2.createEntitlementRepository; the class is abstract and defines no get(), so it is
 * never instantiated.
 */
public abstract class EntitlementRepositoryFactory implements Factory<EntitlementRepository> {
    public static EntitlementRepository provideEntitlementRepository(AppModule2 module, EntitlementDataSource entitlementDataSource) {
        EntitlementRepository entitlementRepository = module.createEntitlementRepository(entitlementDataSource);
        // Throws NullPointerException if the module returns null.
        return (EntitlementRepository) Preconditions.checkNotNullFromProvides(entitlementRepository);

    }
}
