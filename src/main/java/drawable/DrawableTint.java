/*
 * Forwards a blend mode to the drawable's setTintMode; a null drawable throws
 * NullPointerException.
 */
package drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class DrawableTint {
    private DrawableTint() {
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        drawable.setTintMode(mode);
    }
}
