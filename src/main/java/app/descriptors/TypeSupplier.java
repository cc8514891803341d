/*
 * Function0 that hands its TypeSource to TypeHolder.getType on each invoke and returns that
 * result.
 */
package app.descriptors;

import functions.Function0;

import types.TypeSource;

class TypeSupplier implements Function0 {
    private final TypeSource target;
    public TypeSupplier(TypeSource target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return TypeHolder.getType(this.target);
    }
}
