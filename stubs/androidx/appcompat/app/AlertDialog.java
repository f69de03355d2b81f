package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for AppCompat's AlertDialog: its Builder hands on to the framework's
 * AlertDialog.Builder.
 */
public final class AlertDialog {
    private AlertDialog() {
    }

    public static final class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context, int theme) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        }

        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets a single-choice list with the item at checked marked (-1: none). */
        public Builder setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checked, listener);
            return this;
        }

        /**
         * This stub returns the framework's dialog, whereas AppCompat's Builder.create returns its
         * own androidx AlertDialog.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
