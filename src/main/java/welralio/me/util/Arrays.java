/*
 * Grows string arrays by copying: copyOf pads with nulls or truncates to the new length, treating
 * a null source as empty, and append uses it to add one element at the end.
 */
package welralio.me.util;

public class Arrays {
    public static String[] copyOf(String[] a, int newLength) {
        String[] result = new String[newLength];
        if (a != null)
            System.arraycopy(a, 0, result, 0, Math.min(a.length, newLength));
        return result;
    }
    public static String[] append(String[] a, String v) {
        String[] result;
        if (a == null)
            result = new String[1];
        else
            result = copyOf(a, a.length + 1);
        result[result.length - 1] = v;
        return result;
    }
}
