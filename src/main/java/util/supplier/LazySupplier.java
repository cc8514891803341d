/*
 * Shared instance whose invoke returns the result of calling e_2.l0() each time.
 */
package util.supplier;

import M9.e_2;

class LazySupplier implements E8.a_2 {
    public static final LazySupplier INSTANCE = new LazySupplier();

    public LazySupplier() {
    }

    @Override
    public Object invoke() {
        return e_2.l0();
    }
}
