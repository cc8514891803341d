package app.inject;

import app.inject.d_2;

/**
 * Calls the wrapped provider once and caches the result, using double-checked locking.
 */
public final class ScopedProvider implements q8.a_2, y4.a_2 {
    private static final Object UNINITIALIZED = new Object();
    /**
     * Volatile so the unlocked read in get() sees a fully published value.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile q8.a_2 provider;

    private ScopedProvider(q8.a_2 provider2) {
        this.provider = provider2;
    }

    public static y4.a_2 lazy(q8.a_2 provider2) {
        // An existing y4.a_2 is returned as-is rather than wrapped again.
        if (provider2 instanceof y4.a_2) {
            return (y4.a_2) provider2;
        }
        return new ScopedProvider((q8.a_2) d_2.b(provider2));
    }

    public static q8.a_2 provider(q8.a_2 provider2) {
        d_2.b(provider2);
        if (provider2 instanceof ScopedProvider) {
            return provider2;
        }
        return new ScopedProvider(provider2);
    }

    /**
     * The provider may call back into get() on the same thread, since the lock is reentrant. If
     * that inner call already stored a value, the outer result must be the identical object, or
     * this throws.
     */
    private static Object checkReentrance(Object obj, Object obj2) {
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
            if (obj2 != UNINITIALIZED) {
                return obj2;
            }
            Object obj3 = this.provider.get();
            this.instance = checkReentrance(this.instance, obj3);
            // Cleared after the first result so the provider can be released. Later calls return
            // before reaching it.
            this.provider = null;
            return obj3;
        }
    }
}
