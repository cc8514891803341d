/*
 * Provides the Gson from the static NetworkModule.createGsonWithNulls, a separate Gson binding
 * from GsonFactory's. A single factory instance is shared through a nested holder class.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class SecondaryGsonFactory implements Factory<Gson> {
    public static SecondaryGsonFactory getInstance() {
        return SecondaryGsonFactorySingletonHolder.getInstance();
    }

    public static Gson provideSecondaryGson() {
        // Calls createGsonWithNulls on every call; no Gson is kept here.
        return (Gson) Preconditions.checkNotNullFromProvides(NetworkModule.createGsonWithNulls());
    }

    @Override
    public Gson get() {
        return provideSecondaryGson();
    }


    /**
     * The JVM initializes the holder on the first getInstance() call, creating INSTANCE exactly
     * once.
     */
    private abstract static class SecondaryGsonFactorySingletonHolder {
        private static final SecondaryGsonFactory INSTANCE = new SecondaryGsonFactory();

        static SecondaryGsonFactory getInstance() {
            return INSTANCE;
        }
    }
}
