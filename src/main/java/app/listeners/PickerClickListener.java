/*
 * One dialog click handler serves three purposes chosen by mode: 0 sets the target unit, 1 the
 * source unit, and any other value the accuracy. Each branch updates the matching MainActivity
 * field and saves it under its key in the default shared preferences. It then reruns convert and
 * dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorbeno.converter.activities.MainActivity;

public final class PickerClickListener implements DialogInterface.OnClickListener {
	/**
	 * Fixed per listener; decides which activity field a click changes.
	 */
	public final int mode;
	public final MainActivity activity;

	public PickerClickListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: {
				// which indexes unitNames, so it must lie within the current unit list.
				activity.toPos = which;
				activity.toLabel.setText(activity.unitNames[which]);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				prefs.edit().putInt("toPos", activity.toPos).apply();
				activity.convert();
				dialog.dismiss();
				break;
			}
			case 1: {
				activity.fromPos = which;
				activity.fromLabel.setText(activity.unitNames[which]);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				prefs.edit().putInt("fromPos", activity.fromPos).apply();
				activity.convert();
				dialog.dismiss();
				break;
			}
			default: {
				// Accuracy goes to the default preferences, where onCreate and the accuracy dialog
				// read it.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

				// Entries 0 to 3 store their own index; entries 4, 5 and 6 store 5, 7 and 10. Any
				// other entry leaves accuracy unchanged, though convert still reruns.
				switch (which) {
					case 0: {
						prefs.edit().putInt("accuracy", 0).apply();
						activity.accuracy = 0;
						break;
					}
					case 1: {
						prefs.edit().putInt("accuracy", 1).apply();
						activity.accuracy = 1;
						break;
					}
					case 2: {
						prefs.edit().putInt("accuracy", 2).apply();
						activity.accuracy = 2;
						break;
					}
					case 3: {
						prefs.edit().putInt("accuracy", 3).apply();
						activity.accuracy = 3;
						break;
					}
					case 4: {
						prefs.edit().putInt("accuracy", 5).apply();
						activity.accuracy = 5;
						break;
					}
					case 5: {
						prefs.edit().putInt("accuracy", 7).apply();
						activity.accuracy = 7;
						break;
					}
					case 6: {
						prefs.edit().putInt("accuracy", 10).apply();
						activity.accuracy = 10;
						break;
					}
				}

				activity.convert();
				dialog.dismiss();
				break;
			}
		}
	}
}
