/*
 * Small stand-in for the material-dialogs library's MaterialDialog under its obfuscated name h, as
 * the code calls it: the same dialog as MaterialDialog.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

public class h extends MaterialDialog {

	h(Context context) {
		super(context);
	}

	/** getCustomView: the custom view given to the builder, or the input field. */
	public View h() {
		return customView;
	}
}
