/*
 * Part of the small stand-in for the material-dialogs library: closes a list dialog when a row is
 * tapped and tells the callback the row's position and text.
 */
package com.afollestad.materialdialogs;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
	final MaterialDialog dialog;
	final MaterialDialog.ListCallback listCallback;

	DialogItemClickListener(MaterialDialog dialog, MaterialDialog.ListCallback listCallback) {
		this.dialog = dialog;
		this.listCallback = listCallback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CharSequence text = parent.getItemAtPosition(position).toString();
		dialog.dismiss();
		if (listCallback != null) listCallback.onSelection(dialog, view, position, text);
	}
}
