package e;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for AppCompat's activity: a framework Activity whose delegate applies the default
 * night mode (a dark platform theme) and installs the toolbar.
 */
public class n_2 extends Activity {
    private I_2 delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (u_2.isNight()) setTheme(android.R.style.Theme_Material_NoActionBar);
        super.onCreate(savedInstanceState);
        u_2.alive.add(p());
    }

    @Override
    protected void onDestroy() {
        u_2.alive.remove(p());
        super.onDestroy();
    }

    /** The delegate. */
    public u_2 p() {
        if (delegate == null) delegate = new I_2(this);
        return delegate;
    }

    /** The action bar that the delegate holds. */
    public b_2 q() {
        return ((I_2) p()).t;
    }
}
