package app.image;

import N2.j_2;

import t2.v_2;

/**
 * Wraps one object as a resource. It reports size 1, and recycling does nothing.
 */
public abstract class ObjectResource implements v_2 {
    protected final Object data;

    public ObjectResource(Object obj) {
        this.data = j_2.d(obj);
    }

    @Override
    public final int a() {
        return 1;
    }

    @Override
    public void c() {
    }

    @Override
    public Class d() {
        return this.data.getClass();
    }

    @Override
    public final Object get() {
        return this.data;
    }
}
