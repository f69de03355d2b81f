package e;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AppCompat's activity delegate: it holds the action bar and, through the
 * framework's Activity.setActionBar, makes a toolbar the screen's action bar.
 */
public final class I_2 extends u_2 {
    /** The host activity. */
    public final Object o;
    /** The action bar: the window decor's, a toolbar's, or none. */
    public b_2 t;
    /** The old action bar's menu inflater, dropped when it is replaced. */
    public Object u;
    /** The window callback; its g is the toolbar that shows the options menu. */
    public final WindowCallback r = new WindowCallback();
    /** The title where the host is not an activity. */
    public CharSequence v;

    public static final class WindowCallback {
        public Toolbar g;
    }

    I_2(Activity host) {
        o = host;
    }

    /** Takes the window's own action bar where the theme has one. */
    public void C() {
        ActionBar bar = ((Activity) o).getActionBar();
        if (bar != null) t = new Y_2(bar);
    }

    /** Rebuilds the options menu, on the callback's toolbar where there is one. */
    public void b() {
        ((Activity) o).setActionBar(r.g);
        ((Activity) o).invalidateOptionsMenu();
    }

    @Override
    void recreate() {
        ((Activity) o).recreate();
    }
}
