/*
 * Small stand-in for the support library's ActionBar, under the name the code calls.
 * Passes each call on to the framework action bar of the activity.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
	final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Sets the bar's background. */
	public void a(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	/** Shows or hides the home icon. */
	public void a(boolean showHome) {
		bar.setDisplayShowHomeEnabled(showHome);
	}

	/** Shows or hides the up arrow. */
	public void b(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Makes the home button clickable or not. */
	public void c(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}
}
