/*
 * Small stand-in for the material-dialogs library's list callback under its obfuscated name q, as
 * the code calls it (used with an adapter given to the builder).
 */
package com.afollestad.materialdialogs;

import android.view.View;

public interface q {

	/** onSelection: the row at which was chosen. */
	void a(h dialog, View itemView, int which, CharSequence text);
}
