package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AppCompat's toolbar action bar: the toolbar with the title; mMenuCallback is the
 * toolbar that the window callback shows the options menu on.
 */
public final class ToolbarActionBar extends ActionBar {
    public final Toolbar mMenuCallback;

    /**
     * This stub ignores the callback argument, while AppCompat hands it to the toolbar to serve
     * the options menu.
     */
    public ToolbarActionBar(Toolbar toolbar, CharSequence title, AppCompatDelegateImpl.AppCompatWindowCallback callback) {
        mMenuCallback = toolbar;
        toolbar.setTitle(title);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        mMenuCallback.setBackground(background);
    }
}
