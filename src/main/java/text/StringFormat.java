/*
 * Appends an int in decimal to text: concat("n", -3) gives "n-3".
 */
package text;

public final class StringFormat {
    private StringFormat() {
    }

    public static String concat(String text, int number) {
        return text + number;
    }
}
