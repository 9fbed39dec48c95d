/*
 * Small stand-in for the material-dialogs library's MaterialDialog.Builder under its obfuscated name
 * m, as the code calls it. Builds a framework AlertDialog (h) with title, message, buttons, a custom
 * view, an input field or a list, and calls back with the typed text or the chosen row.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class m {
	final Context context;
	CharSequence title;
	CharSequence content;
	CharSequence positiveText;
	CharSequence negativeText;
	n buttonCallback;
	int customLayout;
	boolean wrapInScroll;
	int inputType = InputType.TYPE_CLASS_TEXT;
	CharSequence inputHint;
	CharSequence inputPrefill;
	MaterialDialog.InputCallback inputCallback;
	CharSequence[] items;
	MaterialDialog.ListCallback listCallback;
	ListAdapter adapter;
	q adapterCallback;

	public m(Context context) {
		this.context = context;
	}

	/** title */
	public m a(int titleRes) {
		return a(context.getText(titleRes));
	}

	/** title */
	public m a(CharSequence title) {
		this.title = title;
		return this;
	}

	/** content */
	public m b(int contentRes) {
		return b(context.getText(contentRes));
	}

	/** content */
	public m b(CharSequence content) {
		this.content = content;
		return this;
	}

	/** positiveText */
	public m c(int textRes) {
		positiveText = context.getText(textRes);
		return this;
	}

	/** negativeText */
	public m d(int textRes) {
		negativeText = context.getText(textRes);
		return this;
	}

	/** callback: told when the positive button is pressed */
	public m a(n callback) {
		buttonCallback = callback;
		return this;
	}

	/** customView: the layout, put in a ScrollView when wrapInScroll */
	public m a(int layoutRes, boolean wrapInScroll) {
		customLayout = layoutRes;
		this.wrapInScroll = wrapInScroll;
		return this;
	}

	/** inputType of the input field, from android.text.InputType */
	public m e(int inputType) {
		this.inputType = inputType;
		return this;
	}

	/** input: a field with the hint and the prefilled text; the callback gets the text on positive */
	public m a(CharSequence hint, CharSequence prefill, MaterialDialog.InputCallback callback) {
		inputHint = hint;
		inputPrefill = prefill;
		inputCallback = callback;
		return this;
	}

	/** items */
	public m a(CharSequence[] items) {
		this.items = items;
		return this;
	}

	/** itemsCallback: told the chosen row of the items */
	public m a(MaterialDialog.ListCallback callback) {
		listCallback = callback;
		return this;
	}

	/** adapter: rows from the adapter; the callback gets the chosen one */
	public m a(ListAdapter adapter, q callback) {
		this.adapter = adapter;
		adapterCallback = callback;
		return this;
	}

	/** build */
	public h d() {
		h dialog = new h(context);
		dialog.setTitle(title);
		if (content != null) dialog.setMessage(content);
		if (customLayout != 0) {
			dialog.customView = LayoutInflater.from(context).inflate(customLayout, null);
			if (wrapInScroll) {
				ScrollView scroll = new ScrollView(context);
				scroll.addView(dialog.customView);
				dialog.setView(scroll);
			}
			else dialog.setView(dialog.customView);
		}
		if (inputCallback != null) {
			EditText input = new EditText(context);
			input.setInputType(inputType);
			input.setHint(inputHint);
			input.setText(inputPrefill);
			dialog.customView = input;
			dialog.setView(input);
			// An input dialog always has a positive button to hand the text over.
			if (positiveText == null) positiveText = context.getText(android.R.string.ok);
		}
		if (items != null || adapter != null) {
			ListView list = new ListView(context);
			list.setAdapter(adapter != null ? adapter : new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items));
			list.setOnItemClickListener(new DialogItemClickListener(dialog, listCallback, adapterCallback));
			dialog.listView = list;
			dialog.setView(list);
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogPositiveListener(dialog, buttonCallback, inputCallback));
		}
		if (negativeText != null) {
			// With no listener the button just closes the dialog.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
		}
		return dialog;
	}

	/** show: builds the dialog and shows it */
	public h e() {
		h dialog = d();
		dialog.show();
		return dialog;
	}
}
