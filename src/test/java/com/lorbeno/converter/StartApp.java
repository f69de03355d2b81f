/*
 * Order matters here. The rates address is stored before the activity is built, and the main
 * looper is idled after setup and after every tap so that posted work finishes. The screen is read
 * and drawn only after the last tap.
 */
package com.lorbeno.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.lorbeno.converter.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric; not a test (the README's start command runs it). Taps, in order,
 * the views or menu items named in -Dtaps (itemN picks item N of the open dialog, modeN chooses
 * mode N on the spinner), prints the screen and saves it as -Dpng. -Drates sets the rates address,
 * by default the feed stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String rates = System.getProperty("rates", "http://127.0.0.1:8000/");
        // Stored before the activity is built, so the address is already in place when the
        // activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rates_url", rates).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the start's rate download up to 2 s to land before the taps.
        File result = new File(app.getFilesDir(), "result.json");
        // File.length() is 0 while the file is missing, so the loop polls in 50 ms steps, at most
        // 40 of them, until the download has written something.
        for (int i = 0; i < 40 && result.length() == 0; i++) Thread.sleep(50);
        // With no -Dtaps the split yields one empty string, which the last branch skips.
        for (String tap : System.getProperty("taps", "").split(",")) {
            // Read again for every tap, since a tap can recreate the activity, for example through
            // a night-mode change.
            MainActivity activity = MainActivity.instance;
            if (tap.matches("item\\d+")) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(tap.substring(4)));
            } else if (tap.matches("mode\\d+")) {
                activity.modeSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                // substring(4) drops the "mode" prefix, so mode2 selects spinner position 2.
                activity.modeSpinner.setSelection(Integer.parseInt(tap.substring(4)));
            } else if (!tap.isEmpty()) {
                int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                View view = activity.findViewById(id);
                // A name with no view in the layout, such as an options-menu item, gives null here
                // and is clicked on the menu instead.
                if (view != null) view.performClick();
                else shadowOf(activity).clickMenuItem(id);
            }
            // Runs what the tap posted, such as a dialog or a recreation, before the next tap or
            // the readout.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each started
            // activity is printed once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) System.out.println("started: " + started);
        }
        MainActivity activity = MainActivity.instance;
        System.out.println("title:  " + activity.getActionBar().getTitle());
        System.out.println("mode:   " + activity.modeSpinner.getSelectedItem());
        System.out.println("from:   " + activity.fromLabel.getText() + "  input:  " + activity.inputField.getText());
        System.out.println("to:     " + activity.toLabel.getText() + "  result: " + activity.resultField.getText());
        System.out.println("toast:  " + ShadowToast.getTextOfLatestToast());

        View decor = activity.getWindow().getDecorView();
        // The decor's size comes from the w360dp-h740dp qualifiers; createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        // FileOutputStream throws if the path's folder, target by default, does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved:  " + png);
    }
}
