/*
 * Wraps a ClassHolder as a Function0 whose invoke calls ClassHolder.getClassType on it,
 * recomputing the result on each call.
 */
package app.descriptors;

import functions.Function0;

class ClassTypeSupplier implements Function0 {
    private final ClassHolder target;
    public ClassTypeSupplier(ClassHolder target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return ClassHolder.getClassType(this.target);
    }
}
