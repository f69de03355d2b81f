package c0;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for AppCompat's dialog builder, handing on to the framework's AlertDialog.Builder.
 */
public final class N_2 {
    private final AlertDialog.Builder builder;

    public N_2(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    /** Sets the title. */
    public N_2 h(int title) {
        builder.setTitle(title);
        return this;
    }

    /** Sets a single-choice list with the item at checked marked (-1: none). */
    public N_2 g(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, checked, listener);
        return this;
    }

    /** Makes the dialog. */
    public AlertDialog d() {
        return builder.create();
    }
}
