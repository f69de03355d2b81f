package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for AppCompat's activity: a framework Activity whose delegate applies the default
 * night mode (a dark platform theme) and installs the toolbar.
 */
public class AppCompatActivity extends Activity {
    private AppCompatDelegateImpl delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode swaps in a fixed platform theme here, whereas AppCompat keeps the app theme
        // and switches its night resources.
        if (AppCompatDelegate.isNight()) setTheme(android.R.style.Theme_Material_NoActionBar);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.alive.add(getDelegate());
    }

    @Override
    protected void onDestroy() {
        AppCompatDelegate.alive.remove(getDelegate());
        super.onDestroy();
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) delegate = new AppCompatDelegateImpl(this);
        return delegate;
    }

    /** The action bar that the delegate holds. */
    public ActionBar getSupportActionBar() {
        return ((AppCompatDelegateImpl) getDelegate()).mActionBar;
    }
}
