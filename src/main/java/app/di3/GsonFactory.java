package app.di3;

import P7.b_2;
import P7.c_2;

import com.google.gson.Gson;

public final class GsonFactory implements c_2<Gson> {
    /**
     * INSTANCE is created once, on the first call, because JVM class initialization of the holder
     * runs only once.
     */
    public static GsonFactory getInstance() {
        return GsonFactorySingletonHolder.getInstance();
    }

    public static Gson provideGson() {
        return (Gson) b_2.d(NetworkModule.createGson());
    }

    @Override
    public Gson get() {
        // Nothing is cached here, so each get() calls NetworkModule.createGson again.
        return provideGson();
    }


    private abstract static class GsonFactorySingletonHolder {
        private static final GsonFactory INSTANCE = new GsonFactory();

        static GsonFactory getInstance() {
            return INSTANCE;
        }
    }
}
