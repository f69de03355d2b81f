package K1;

/**
 * Stand-in for the Kotlin library's text functions.
 */
public final class c_2 {
    private c_2() {
    }

    /** Whether text contains part. */
    public static boolean t0(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }
}
