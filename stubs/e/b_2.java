package e;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's action bar.
 */
public abstract class b_2 {
    /** Lets the bar go when another replaces it; these bars hold nothing to release. */
    public void m() {
    }

    /** Sets the bar's background. */
    public abstract void r(Drawable background);
}
