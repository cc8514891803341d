/*
 * Function0 that returns TypeHolder.getSupertypes for the wrapped TypeHolder, calling it again on
 * every invoke.
 */
package app.descriptors;

import functions.Function0;

class SupertypeSupplier implements Function0 {
    private final TypeHolder target;
    public SupertypeSupplier(TypeHolder target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return TypeHolder.getSupertypes(this.target);
    }
}
