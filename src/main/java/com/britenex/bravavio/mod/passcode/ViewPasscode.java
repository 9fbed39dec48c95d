/*
 * Builds a numeric passcode form in code and checks each tap of OK against the "lock_passcode"
 * preference. onCreate must run first, since it sets prefs and the views that onClick reads. A
 * match stores the entry in SecureStore, opens the main screen and finishes this activity. A
 * mismatch shows the wrong-passcode text and clears the field.
 */
package com.britenex.bravavio.mod.passcode;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavio.ui.R;
import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.share.mod.secure.SecureStore;

/**
 * <pre>
 * Lock screen that ViewTop.checkPasscode opens (mode 0) when "lock_passcode" is set.
 * The right passcode is kept in the SecureStore for this run of the app, so the main screen
 * it opens passes its check; a wrong one keeps the lock.
 * </pre>
 */
public class ViewPasscode extends AppCompatActivity implements View.OnClickListener
{
  SharedPreferences prefs;
  TextView          tv_message;
  EditText          et_passcode;
  Button            bt_ok;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    // Padding of 24 scaled by MyApp.scaleFactor: at a factor of 1.5 it is 36 pixels, and the cast
    // drops any fraction.
    final int pad = (int) (24 * MyApp.scaleFactor);

    tv_message  = new TextView(this);
    tv_message.setText(R.string.share_passcode_enter);
    tv_message.setGravity(Gravity.CENTER_HORIZONTAL);

    et_passcode = new EditText(this);
    // Digits only, shown masked as they are typed.
    et_passcode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    et_passcode.setGravity(Gravity.CENTER_HORIZONTAL);

    bt_ok       = new Button(this);
    bt_ok.setText(R.string.a0_ok);
    bt_ok.setOnClickListener(this);

    final LinearLayout ll = new LinearLayout(this);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setGravity(Gravity.CENTER);
    ll.setPadding(pad, pad, pad, pad);
    ll.addView(tv_message);
    ll.addView(et_passcode);
    ll.addView(bt_ok);

    setContentView(ll);
    setTitle(R.string.app_name);
  }

  @Override
  public void onClick(View v)
  {
    final String entered  = et_passcode.getText().toString();
    // Read on each tap, so a passcode changed while this screen is open is the one compared.
    final String passcode = prefs.getString("lock_passcode", "");

    if (entered.equals(passcode))
    {
      SecureStore.setValue("PASSCODE_SEED_PLACEHOLDER", entered);
      IntentHelper.openMainScreen(this);
      // Finishing takes the lock screen off the back stack, so back from the main screen does not
      // return to it.
      finish();
    }
    else
    {
      tv_message.setText(R.string.share_passcode_wrong);
      // The field starts empty for the next try, while the wrong-passcode message stays until a
      // right entry closes the screen.
      et_passcode.setText("");
    }
  }
}
