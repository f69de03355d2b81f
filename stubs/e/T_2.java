package e;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AppCompat's toolbar action bar: the toolbar with the title; c is the toolbar that
 * the window callback shows the options menu on.
 */
public final class T_2 extends b_2 {
    public final Toolbar c;

    public T_2(Toolbar toolbar, CharSequence title, I_2.WindowCallback callback) {
        c = toolbar;
        toolbar.setTitle(title);
    }

    @Override
    public void r(Drawable background) {
        c.setBackground(background);
    }
}
