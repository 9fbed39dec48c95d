/*
 * Small stand-in for the material-dialogs library's button callback under its obfuscated name n, as
 * the code calls it.
 */
package com.afollestad.materialdialogs;

public abstract class n {

	/** onPositive: the positive button was pressed. */
	public abstract void a(MaterialDialog dialog);
}
