/*
 * Glide resource base that wraps one non-null object, reports a fixed size of 1 and frees nothing
 * on recycle.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public abstract class ObjectResource implements Resource {
    protected final Object data;

    public ObjectResource(Object obj) {
        this.data = Preconditions.checkNotNull(obj);
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        // Uses the wrapped object's runtime class, which can be a subclass of the declared type.
        return this.data.getClass();
    }

    @Override
    public final Object get() {
        return this.data;
    }
}
