/*
 * Wraps a Provider so its get result is computed once and cached, using double-checked locking on
 * the volatile instance field. The factories lazy and provider skip wrapping when given an object
 * that already has the matching behaviour. After the first successful get, the delegate is dropped
 * and later calls return the cache without locking. If the delegate throws, nothing is cached and
 * the next call tries again.
 */
package app.inject;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.Preconditions;

public final class ScopedProvider implements Provider, Lazy {
    /**
     * Private sentinel that tells "not yet computed" apart from a provided null.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider provider;

    private ScopedProvider(Provider provider2) {
        this.provider = provider2;
    }

    public static Lazy lazy(Provider provider2) {
        // An existing Lazy is returned as-is rather than wrapped again.
        if (provider2 instanceof Lazy) {
            return (Lazy) provider2;
        }
        return new ScopedProvider((Provider) Preconditions.checkNotNull(provider2));
    }

    public static Provider provider(Provider provider2) {
        Preconditions.checkNotNull(provider2);
        // Only an existing ScopedProvider is reused; any other provider, even a Lazy, is wrapped.
        if (provider2 instanceof ScopedProvider) {
            return provider2;
        }
        return new ScopedProvider(provider2);
    }

    private static Object checkReentrance(Object obj, Object obj2) {
        // If the delegate re-entered get on the same thread and already stored a value, an
        // identical result is accepted and a different one is an error.
        if (obj == UNINITIALIZED || obj == obj2) {
            return obj2;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object obj = this.instance;
        if (obj != UNINITIALIZED) {
            return obj;
        }
        synchronized (this) {
            Object obj2 = this.instance;
            // Re-checked under the lock because another thread may have filled the cache since the
            // unlocked read.
            if (obj2 != UNINITIALIZED) {
                return obj2;
            }
            Object obj3 = this.provider.get();
            this.instance = checkReentrance(this.instance, obj3);
            // Cleared only after instance is set, so no later call reaches the delegate.
            this.provider = null;
            return obj3;
        }
    }
}
