package JaldeVia;

/**
 * Array helpers.
 */
final class ArrayUtil {

    private ArrayUtil() {
    }

    /** A copy of the array, or null for null. */
    public static byte[] copy(byte[] a) {
        return a == null ? null : a.clone();
    }
}
