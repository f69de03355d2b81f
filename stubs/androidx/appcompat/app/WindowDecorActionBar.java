package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's window decor action bar: the framework's own action bar.
 */
public final class WindowDecorActionBar extends ActionBar {
    public final android.app.ActionBar bar;

    public WindowDecorActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        bar.setBackgroundDrawable(background);
    }
}
