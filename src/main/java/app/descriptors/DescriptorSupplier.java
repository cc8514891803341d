/*
 * Function0 adapter that returns DescriptorHolder.getDescriptor of the held DescriptorHolder each
 * time invoke runs, storing nothing itself.
 */
package app.descriptors;

import functions.Function0;

class DescriptorSupplier implements Function0 {
    private final DescriptorHolder target;
    public DescriptorSupplier(DescriptorHolder target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return DescriptorHolder.getDescriptor(this.target);
    }
}
