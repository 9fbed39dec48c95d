/*
 * Small stand-in for the material-dialogs library's MaterialDialog, under the name the code calls:
 * a framework AlertDialog set up by the builder m, with the callbacks the code implements.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class MaterialDialog extends AlertDialog {

	/** Told the chosen row of a list dialog. */
	public interface ListCallback {
		void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
	}

	/** Told the text typed in an input dialog, when its positive button is pressed. */
	public interface InputCallback {
		void onInput(MaterialDialog dialog, CharSequence input);
	}

	// The custom view or input field, and the list, that the builder put in; null when none.
	View customView;
	ListView listView;

	MaterialDialog(Context context) {
		super(context);
	}

	@Override
	public ListView getListView() {
		return listView;
	}
}
