package app.di3;

import P7.b_2;
import P7.c_2;

import app.playback.EntitlementRepository;

import com.welmeren.common.data.datasources.EntitlementDataSource;

/**
 * Abstract with no get(); callers use the static method, which delegates to
 * AppModule2.createEntitlementRepository.
 */
public abstract class EntitlementRepositoryFactory implements c_2<EntitlementRepository> {
    public static EntitlementRepository provideEntitlementRepository(AppModule2 module, EntitlementDataSource entitlementDataSource) {
        EntitlementRepository entitlementRepository = module.createEntitlementRepository(entitlementDataSource);
        return (EntitlementRepository) b_2.d(entitlementRepository);

    }
}
