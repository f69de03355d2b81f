package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's action bar.
 */
public abstract class ActionBar {
    /** Lets the bar go when another replaces it; these bars hold nothing to release. */
    public void onDestroy() {
    }

    public abstract void setBackgroundDrawable(Drawable background);
}
