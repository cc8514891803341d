/*
 * Concatenates one array with any number of others into a new Object array, keeping order: the
 * elements of first come first, then each rest array in turn.
 */
package tv;

import java.util.Arrays;

public abstract class ArrayConcatUtils {
    public static Object[] concatArrays(Object[] first, Object[]... rest) {
        int totalLength = first.length;
        for (Object[] array : rest) {
            totalLength += array.length;
        }
        Object[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (Object[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
