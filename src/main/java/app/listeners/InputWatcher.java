/*
 * A TextWatcher that reruns the activity's conversion on every text change; the before and after
 * callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorbeno.converter.activities.MainActivity;

public final class InputWatcher implements TextWatcher {
  public final MainActivity activity;

  public InputWatcher(MainActivity activity){
    this.activity = activity;
  }

@Override
  public final void afterTextChanged(Editable s){

  }
@Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after){

  }
@Override
  public final void onTextChanged(CharSequence s, int start, int before, int count){
    // Fires on every edit, including text set from code.
    activity.convert();
  }
}
