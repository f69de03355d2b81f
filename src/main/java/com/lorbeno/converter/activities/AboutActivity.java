/*
 * Builds the about screen in code: one padded TextView holding the app name, a blank line and the
 * about text becomes the whole content view.
 */
package com.lorbeno.converter.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorbeno.converter.R;

/**
 * Shows the app's name and a line about it; the menu's action_info opens it.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // Padding is in raw pixels, while setTextSize(18) is in scaled pixels.
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(18);
        text.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about_text));
        setContentView(text);
    }
}
