/*
 * Returns drawables unchanged for tinting, and reads colours with Context.getColor, which resolves
 * them against the context's theme.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The drawable to tint; from API 23 on, drawables tint themselves, so it is the same one. */
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
