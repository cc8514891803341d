/*
 * Provider and Lazy that returns the same object on every get. That object is the one passed to
 * of, which rejects null.
 */
package app.inject;

import dagger.Lazy;
import dagger.internal.Preconditions;

public final class ConstantProvider implements ProviderContract, Lazy {
    private static final ConstantProvider NULL_INSTANCE = new ConstantProvider(null);
    private final Object instance;

    private ConstantProvider(Object obj) {
        this.instance = obj;
    }

    public static ProviderContract of(Object obj) {
        // A null argument throws with this message instead of producing a provider that returns
        // null.
        return new ConstantProvider(Preconditions.checkNotNull(obj, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
