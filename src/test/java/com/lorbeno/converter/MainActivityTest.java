/*
 * Robolectric tests that drive MainActivity through keypad buttons, unit-label dialogs, the menu
 * and the mode spinner. They check the input and result fields, toasts, started intents, the
 * clipboard and what survives a restart. The helpers idle the main looper so posted work runs, and
 * re-read MainActivity.instance after each step. Saved state lives in the default shared
 * preferences.
 */
package com.lorbeno.converter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbeno.converter.activities.AboutActivity;
import com.lorbeno.converter.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * KEYS and KEY_IDS run in parallel: a character's index in KEYS picks its button, so '<' at 17
     * is buttonBackspace and '~' at 18 is buttonNegative.
     */
    private static final String KEYS = "0123456789.+-*/=C<~";
    private static final int[] KEY_IDS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.buttonPoint, R.id.buttonPlus,
            R.id.buttonMinus, R.id.buttonMultiply, R.id.buttonDivide, R.id.buttonEquals, R.id.button_clear,
            R.id.buttonBackspace, R.id.buttonNegative};

    private ActivityController<MainActivity> controller;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Rates were fetched a moment ago, so no test here goes to the network.
        app.getSharedPreferences("app_prefs", 0).edit().putLong("last_download_time", System.currentTimeMillis()).commit();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        // Every test must call start, since tearDown closes the controller that start sets.
        controller.close();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        main = MainActivity.instance;
    }

    private void restart() {
        controller.close();
        start();
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) click(KEY_IDS[KEYS.indexOf(key)]);
    }

    private void click(int id) {
        View view = main.findViewById(id);
        // An id not found in the layout is taken as a menu item and clicked through the activity's
        // shadow.
        if (view != null) view.performClick();
        else shadowOf(main).clickMenuItem(id);
        shadowOf(getMainLooper()).idle();
        // Re-reading instance makes later steps use whichever activity is current after the
        // action.
        main = MainActivity.instance;
    }

    /** Opens the dialog of a unit label or menu item and picks an item. */
    private void pick(int id, int item) {
        click(id);
        // The item is clicked in the latest AlertDialog, the one the label or menu item just
        // opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
        main = MainActivity.instance;
    }

    private void chooseMode(int mode) {
        main.modeSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        main.modeSpinner.setSelection(mode);
        shadowOf(getMainLooper()).idle();
    }

    private String input() {
        return main.inputField.getText().toString();
    }

    private String result() {
        return main.resultField.getText().toString();
    }

    @Test
    public void opensWithToolbarAndRestoresSavedModeUnitsAndAccuracy() {
        // Mode 1 with from at index 2 (Centimetre), to at index 0 (Kilometre) and 2 decimals: 1234
        // cm is 0.01234 km, shown as 0.01.
        prefs.edit().putInt("mainSpinnerPos", 1).putInt("fromPos", 2).putInt("toPos", 0).putInt("accuracy", 2).commit();
        start();
        assertEquals("Converter", main.getActionBar().getTitle());
        assertEquals(1, main.modeSpinner.getSelectedItemPosition());
        assertEquals("Centimetre", main.fromLabel.getText().toString());
        assertEquals("Kilometre", main.toLabel.getText().toString());
        type("1234");
        assertEquals("0.01", result());
    }

    @Test
    public void keypadEditsAtTheCursor() {
        start();
        type("12");
        main.inputField.setSelection(1);
        type("5");
        assertEquals("152", input());
        main.inputField.setSelection(0);
        type(".");
        // A point at the very start is refused, and a second point in one number is ignored.
        assertEquals("152", input());
        main.inputField.setSelection(3);
        type("..");
        assertEquals("152.", input());
        type("~");
        assertEquals("-152.", input());
        // '~' takes the leading minus off again, then backspace removes the trailing point.
        type("~<");
        assertEquals("152", input());
        main.inputField.setSelection(0, 2);
        type("<");
        // With a selection, backspace deletes the selected "15" rather than one character.
        assertEquals("2", input());
        type("C");
        assertEquals("", input());
        assertEquals("", result());
    }

    @Test
    public void operatorsAndEqualsEvaluate() {
        start();
        type("12+3*");
        // An operator after a complete expression evaluates it first: 12+3 becomes 15, then '*' is
        // appended.
        assertEquals("15*", input());
        type("C7/2=");
        assertEquals("3.5", input());
        type("C+");
        assertEquals("", input());
        // An operator on empty input is refused with the empty-fields toast.
        assertEquals("Поля пустые!", ShadowToast.getTextOfLatestToast());
        type("5/0=");
        // Equals leaves a division by zero as typed.
        assertEquals("5/0", input());
    }

    @Test
    public void temperatureConvertsBetweenAllScales() {
        start();
        // Mode 0's items are Celsius, Kelvin and Fahrenheit, and from starts at Celsius, so 100
        // gives 212.
        pick(R.id.resultTextView2, 2);
        type("100");
        assertEquals("212", result());
        pick(R.id.resultTextView2, 1);
        type("C0");
        assertEquals("273.15", result());
        pick(R.id.resultTextView, 1);
        pick(R.id.resultTextView2, 2);
        // 0 K is -273.15 °C; times 1.8 that is -491.67, plus 32 gives -459.67 °F.
        assertEquals("-459.67", result());
        pick(R.id.resultTextView, 2);
        pick(R.id.resultTextView2, 1);
        type("C32");
        // 32 °F is 0 °C, which is 273.15 K.
        assertEquals("273.15", result());
    }

    @Test
    public void eachUnitModeConvertsItsFirstUnitToTheSecond() {
        start();
        // Indexed by mode; null skips mode 0, temperature, and mode 8, currency, which needs
        // rates.
        String[] expected = {null, "1000", "1000", "0.001", "0.000001", "1000", "0.125", "3.6", null, "0.001", "0.001"};
        for (int mode = 1; mode < expected.length; mode++) {
            if (expected[mode] == null) continue;
            chooseMode(mode);
            assertEquals("", input());
            type("1");
            assertEquals("mode " + mode, expected[mode], result());
        }
        chooseMode(1);
        type("1.5");
        assertEquals("1500", result());
    }

    @Test
    public void pickersSwapAndModeLastAfterRestart() {
        start();
        pick(R.id.resultTextView2, 2);
        type("5");
        chooseMode(1);
        assertEquals("", input());
        restart();
        assertEquals("Kilometre", main.fromLabel.getText().toString());
        assertEquals("Metre", main.toLabel.getText().toString());
        pick(R.id.resultTextView, 7);
        pick(R.id.resultTextView2, 2);
        type("1");
        // Item 7 of mode 1 is Inch and item 2 is Centimetre, so 1 in is 2.54 cm.
        assertEquals("2.54", result());
        click(R.id.action_swap);
        assertEquals("Centimetre", main.fromLabel.getText().toString());
        assertEquals("Inch", main.toLabel.getText().toString());
        // Swap exchanges the units and moves the result into the input, so 2.54 cm converts back
        // to 1.
        assertEquals("2.54", input());
        assertEquals("1", result());
        pick(R.id.action_accuracy, 1);
        assertEquals("1", result());
        // Picking for "to" the unit already on "from" swaps them, which leaves Inch to Centimetre
        // for the restart.
        pick(R.id.resultTextView2, 2);
        restart();
        assertEquals(1, main.modeSpinner.getSelectedItemPosition());
        assertEquals("Inch", main.fromLabel.getText().toString());
        assertEquals("Centimetre", main.toLabel.getText().toString());
        type("1");
        // Accuracy item 1 keeps one decimal, so 2.54 shows as 2.5 after the restart.
        assertEquals("2.5", result());
    }

    @Test
    public void copyAndShare() {
        start();
        click(R.id.buttonCopy1);
        assertEquals(main.getString(R.string.toastCopySave), ShadowToast.getTextOfLatestToast());
        type("5");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        click(R.id.buttonCopy1);
        // The default units are Celsius to Kelvin, so 5 gives 278.15; the first copy button takes
        // the result and the second the input.
        assertEquals("278.15", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.buttonCopy2);
        assertEquals("5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text has the form "value from-unit = result to-unit".
        assertEquals("5 Celsius = 278.15 Kelvin", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private boolean isLightTheme() {
        TypedValue value = new TypedValue();
        main.getTheme().resolveAttribute(android.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void accuracyAndThemeLastAfterRestart() {
        start();
        type("1/3");
        // Without a chosen accuracy, 1/3 + 273.15 shows ten decimals; accuracy item 2 cuts it to
        // two.
        assertEquals("273.4833333333", result());
        pick(R.id.action_accuracy, 2);
        assertEquals("273.48", result());
        pick(R.id.action_settings, 0);
        // Settings item 0 gives a dark theme and item 1 a light one, read from the isLightTheme
        // attribute.
        assertFalse(isLightTheme());
        pick(R.id.action_settings, 1);
        assertTrue(isLightTheme());
        pick(R.id.action_settings, 3);
        assertEquals(0xFFCF583F, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        restart();
        // Item 3's toolbar colour and the accuracy both persist across the restart.
        assertEquals(0xFFCF583F, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        type("1/3");
        assertEquals("273.48", result());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        start();
        click(R.id.action_info);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent is replayed into a new AboutActivity, whose content holds its single
        // TextView.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Converter\n"));
    }
}
