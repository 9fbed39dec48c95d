/*
 * Small stand-in for the support library's ActionBar under its obfuscated name, as the code calls
 * it: the same action bar as android.support.v7.app.ActionBar.
 */
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a_2 extends ActionBar {

	public a_2(android.app.ActionBar bar) {
		super(bar);
	}
}
