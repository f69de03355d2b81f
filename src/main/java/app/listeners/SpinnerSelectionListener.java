/*
 * Resets the unit pickers when a new category is picked in the spinner. onTouch raises
 * userTouched, and onItemSelected acts only while that flag is set, so selections with no
 * preceding touch are ignored. On action it clears both fields, loads the category's units,
 * selects the first two units and saves the category and both positions.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbeno.converter.activities.MainActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

	public final MainActivity activity;
	public boolean userTouched;


public SpinnerSelectionListener(MainActivity activity) {
	this.activity = activity;
	this.userTouched = false;
}

@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		if(userTouched){
		// Cleared at once so a later selection without a touch is ignored.
		userTouched = false;

		activity.inputField.setText("");
		activity.resultField.setText("");

		activity.loadUnits(pos);

		activity.fromPos = 0;
		// Example: a category with 4 units gives from 0 and to 1; with a single unit both are 0.
		activity.toPos = (activity.unitNames.length > 1) ? 1 : 0;

		activity.fromLabel.setText(activity.unitNames[activity.fromPos]);
		activity.toLabel.setText(activity.unitNames[activity.toPos]);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
		prefs.edit().putInt("mainSpinnerPos", pos).putInt("fromPos", activity.fromPos).putInt("toPos", activity.toPos).apply();
	}
}
@Override
  public final void onNothingSelected(AdapterView<?> parent) {
	}

@Override
  public final boolean onTouch(View v, MotionEvent event) {
		userTouched = true;
		// Returning false leaves the touch unconsumed, so the spinner still handles it.
		return false;
	}
}
