/*
 * Looks up theme attributes, returning null or throwing when one is absent, and fills %s templates
 * for messages.
 */
package util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme attribute look-ups and the %s message format of the index checks.
 */
public final class AttrResolver {
    private AttrResolver() {
    }

    /** The attribute's value in the context's theme, or null where the theme lacks it. */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so the value holds the final data.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    public static TypedValue resolveOrThrow(int attr, Context context, String component) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            // getResourceName gives a full name such as "android:attr/textSize", so the message
            // names both the component and the attribute.
            throw new IllegalArgumentException(format("%s needs the attribute %s in the app's theme",
                    component, context.getResources().getResourceName(attr)));
        }
        return value;
    }

    /** Puts each argument in place of the next %s. */
    public static String format(String template, Object... args) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = template.indexOf("%s", start);
            // Surplus arguments are dropped, and a %s without an argument stays literal:
            // format("%s and %s", "a") gives "a and %s".
            if (at < 0) break;
            out.append(template, start, at).append(arg);
            start = at + 2;
        }
        return out.append(template.substring(start)).toString();
    }
}
