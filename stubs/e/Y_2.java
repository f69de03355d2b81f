package e;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's window decor action bar: the framework's own action bar.
 */
public final class Y_2 extends b_2 {
    public final ActionBar bar;

    public Y_2(ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void r(Drawable background) {
        bar.setBackgroundDrawable(background);
    }
}
