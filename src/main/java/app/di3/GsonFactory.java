/*
 * Provides the Gson produced by the static NetworkModule.createGson, so no module instance is
 * needed. A single factory instance is shared through a nested holder class.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.google.gson.Gson;

public final class GsonFactory implements Factory<Gson> {
    public static GsonFactory getInstance() {
        return GsonFactorySingletonHolder.getInstance();
    }

    public static Gson provideGson() {
        // Calls createGson on every call; this factory keeps no Gson.
        return (Gson) Preconditions.checkNotNullFromProvides(NetworkModule.createGson());
    }

    @Override
    public Gson get() {
        return provideGson();
    }


    /**
     * The JVM initializes this holder class on the first getInstance() call, so INSTANCE is
     * created once and only when first requested.
     */
    private abstract static class GsonFactorySingletonHolder {
        private static final GsonFactory INSTANCE = new GsonFactory();

        static GsonFactory getInstance() {
            return INSTANCE;
        }
    }
}
