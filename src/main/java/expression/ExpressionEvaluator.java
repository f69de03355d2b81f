/*
 * Computes by recursive descent: sum handles + and - and calls product for each operand, and
 * product handles * and / over number, so 2+3*4 gives 2+12 = 14. All three share the cursor pos
 * and advance it past what they consume; evaluate then requires pos to have reached the end.
 */
package expression;

/**
 * Evaluates the keypad's expressions: decimal numbers joined by + - * /, with * and / before + and
 * -, and a minus in front of the first number.
 */
public final class ExpressionEvaluator {
    private final String text;
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text;
    }

    /**
     * Throws NumberFormatException for anything but a whole expression (empty text, a trailing or
     * doubled operator); x/0 gives an infinite value.
     */
    public static double evaluate(String expression) {
        // Only the ends are trimmed; an inner space stops a number, so "1 +2" leaves pos at the
        // space and throws.
        ExpressionEvaluator parser = new ExpressionEvaluator(expression.trim());
        double value = parser.sum();
        if (parser.pos != parser.text.length()) {
            throw new NumberFormatException("Unexpected '" + parser.text.charAt(parser.pos) + "' in " + expression);
        }
        return value;
    }

    private double sum() {
        double value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            char op = text.charAt(pos++);
            double right = product();
            // Folding left to right makes the operators left-associative: 8-3-2 gives 3.
            value = op == '+' ? value + right : value - right;
        }
        return value;
    }

    private double product() {
        double value = number();
        while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
            char op = text.charAt(pos++);
            double right = number();
            value = op == '*' ? value * right : value / right;
        }
        return value;
    }

    private double number() {
        int start = pos;
        // A minus is accepted only at pos 0, so "-3*2" parses but "2*-3" leaves an empty piece and
        // throws.
        if (pos == 0 && pos < text.length() && text.charAt(pos) == '-') pos++;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        // An empty piece, a lone minus or a second point makes parseDouble throw.
        return Double.parseDouble(text.substring(start, pos));
    }
}
