package app.di3;

import P7.b_2;
import P7.c_2;

import com.google.gson.Gson;

/**
 * Like GsonFactory but backed by NetworkModule.createGsonWithNulls. Both expose Gson, so the type
 * alone cannot tell them apart where one is injected.
 */
public final class SecondaryGsonFactory implements c_2<Gson> {
    public static SecondaryGsonFactory getInstance() {
        return SecondaryGsonFactorySingletonHolder.getInstance();
    }

    public static Gson provideSecondaryGson() {
        return (Gson) b_2.d(NetworkModule.createGsonWithNulls());
    }

    @Override
    public Gson get() {
        return provideSecondaryGson();
    }


    private abstract static class SecondaryGsonFactorySingletonHolder {
        private static final SecondaryGsonFactory INSTANCE = new SecondaryGsonFactory();

        static SecondaryGsonFactory getInstance() {
            return INSTANCE;
        }
    }
}
