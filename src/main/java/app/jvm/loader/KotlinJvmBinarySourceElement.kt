/*
 * Source element tied to one package fragment.
 */
package app.jvm.loader

import T8.h0_2
import T8.i0_2
import g9.D_2

class KotlinJvmBinarySourceElement(private val packageFragment: D_2) : h0_2 {
    override fun b(): i0_2 = i0_2.a

    /**
     * Prints the fragment followed by the keys of P0().
     */
    override fun toString() = "$packageFragment: ${packageFragment.P0().keys}"
}
