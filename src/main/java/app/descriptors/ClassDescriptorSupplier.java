/*
 * Adapts a ClassHolder into a no-argument Function0 that fetches its class descriptor through
 * ClassHolder.getClassDescriptor on every invoke.
 */
package app.descriptors;

import functions.Function0;

class ClassDescriptorSupplier implements Function0 {
    private final ClassHolder target;
    public ClassDescriptorSupplier(ClassHolder target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return ClassHolder.getClassDescriptor(this.target);
    }
}
