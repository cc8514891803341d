/*
 * Implements d_2 by throwing the c_2 given to a unchanged, so a never returns normally.
 */
package app.ads.util;

import M.c_2;
import M.d_2;

import w8.e_2;

public final class ThrowingInvoker implements d_2 {
    @Override
    public Object a(c_2 exception, e_2 continuation) {
        // rethrows the checked exception without declaring it
        throw sneakyThrow(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails.
        throw (T) thrown;
    }
}
