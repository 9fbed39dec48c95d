/*
 * Small stand-in for the support library's AppCompatActivity, under the name the code calls.
 * Built on the framework Activity: the support action bar is the framework one, set from a Toolbar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

	/**
	 * Makes the toolbar this activity's action bar, so it shows the title and the options menu.
	 */
	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/**
	 * The action bar set from the toolbar, or null when none is set.
	 */
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
