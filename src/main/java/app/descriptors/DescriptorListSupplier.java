/*
 * Function0 that, on each invoke, passes its wrapped Function0 to ListHolder.getList and returns
 * that result.
 */
package app.descriptors;

import functions.Function0;

class DescriptorListSupplier implements Function0 {
    private final Function0 target;
    public DescriptorListSupplier(Function0 target) {
        this.target = target;
    }
    @Override
    public Object invoke() {
        return ListHolder.getList(this.target);
    }
}
