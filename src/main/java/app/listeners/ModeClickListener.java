/*
 * Saves the chosen dialog entry as an integer MODE in the given preferences. It then recreates the
 * activity so it starts again under the new mode, and dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorbeno.converter.activities.MainActivity;

public final class ModeClickListener implements DialogInterface.OnClickListener{
	public final MainActivity activity;
	public final SharedPreferences prefs;

	public ModeClickListener(MainActivity activity, SharedPreferences prefs){
		this.activity = activity;
		this.prefs = prefs;
	}

@Override
  public final void onClick(DialogInterface dialog, int which){

    // Each index maps to index + 1, so entry 0 stores MODE 1 and entry 5 stores MODE 6. Other
    // indices store nothing but still recreate.
    switch(which){
      case 0:
        prefs.edit().putInt("MODE", 1).apply();
        break;
        case 1:
        prefs.edit().putInt("MODE", 2).apply();
        break;
        case 2:
        prefs.edit().putInt("MODE", 3).apply();
        break;
        case 3:
        prefs.edit().putInt("MODE", 4).apply();
        break;
        case 4:
        prefs.edit().putInt("MODE", 5).apply();
        break;
        case 5:
        prefs.edit().putInt("MODE", 6).apply();
        break;
    }

    activity.recreate();

    dialog.dismiss();
  }
}
