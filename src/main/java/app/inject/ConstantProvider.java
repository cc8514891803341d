package app.inject;

import app.inject.d_2;

public final class ConstantProvider implements ProviderContract, y4.a_2 {
    private static final ConstantProvider NULL_INSTANCE = new ConstantProvider(null);
    private final Object instance;

    private ConstantProvider(Object obj) {
        this.instance = obj;
    }

    /**
     * get() returns this same object on every call.
     */
    public static ProviderContract of(Object obj) {
        return new ConstantProvider(d_2.c(obj, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
