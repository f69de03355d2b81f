package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for AppCompat's activity delegate: it holds the action bar and, through the
 * framework's Activity.setActionBar, makes a toolbar the screen's action bar.
 */
public final class AppCompatDelegateImpl extends AppCompatDelegate {
    /** The host activity. */
    public final Object mHost;
    /** The action bar: the window decor's, a toolbar's, or none. */
    public ActionBar mActionBar;
    /** The old action bar's menu inflater, dropped when it is replaced. */
    public Object mMenuInflater;
    /** The window callback; its mActionBarCallback is the toolbar that shows the options menu. */
    public final AppCompatWindowCallback mAppCompatWindowCallback = new AppCompatWindowCallback();
    /** The title where the host is not an activity. */
    public CharSequence mTitle;

    public static final class AppCompatWindowCallback {
        public Toolbar mActionBarCallback;
    }

    AppCompatDelegateImpl(Activity host) {
        mHost = host;
    }

    /** Takes the window's own action bar where the theme has one. */
    public void initWindowDecorActionBar() {
        android.app.ActionBar bar = ((Activity) mHost).getActionBar();
        // This stub wraps the framework's own action bar, whereas AppCompat builds its
        // WindowDecorActionBar on its own decor layout rather than on Activity.getActionBar.
        if (bar != null) mActionBar = new WindowDecorActionBar(bar);
    }

    /** Rebuilds the options menu, on the callback's toolbar where there is one. */
    public void invalidateOptionsMenu() {
        ((Activity) mHost).setActionBar(mAppCompatWindowCallback.mActionBarCallback);
        ((Activity) mHost).invalidateOptionsMenu();
    }

    @Override
    void recreate() {
        ((Activity) mHost).recreate();
    }
}
