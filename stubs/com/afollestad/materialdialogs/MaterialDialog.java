/*
 * Small stand-in for the material-dialogs library's MaterialDialog, under the name the code calls:
 * a framework AlertDialog set up by the Builder, with the callbacks the code implements.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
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

public class MaterialDialog extends AlertDialog {

	/** Told the chosen row of a list dialog. */
	public interface ListCallback {
		void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
	}

	/** Told the text typed in an input dialog, when its positive button is pressed. */
	public interface InputCallback {
		void onInput(MaterialDialog dialog, CharSequence input);
	}

	/** Told when the positive button is pressed. */
	public abstract static class ButtonCallback {
		public abstract void onPositive(MaterialDialog dialog);
	}

	// The custom view or input field, and the list, that the builder put in; null when none.
	View customView;
	ListView listView;

	MaterialDialog(Context context) {
		super(context);
	}

	/** The custom view given to the builder, or the input field. */
	public View getCustomView() {
		return customView;
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	/**
	 * Builds a framework AlertDialog with title, message, buttons, a custom view, an input field or a
	 * list, and calls back with the typed text or the chosen row.
	 */
	public static class Builder {
		final Context context;
		CharSequence title;
		CharSequence content;
		CharSequence positiveText;
		CharSequence negativeText;
		ButtonCallback buttonCallback;
		int customLayout;
		boolean wrapInScroll;
		int inputType = InputType.TYPE_CLASS_TEXT;
		CharSequence inputHint;
		CharSequence inputPrefill;
		InputCallback inputCallback;
		CharSequence[] items;
		ListAdapter adapter;
		ListCallback listCallback;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(int titleRes) {
			return title(context.getText(titleRes));
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(int textRes) {
			positiveText = context.getText(textRes);
			return this;
		}

		public Builder negativeText(int textRes) {
			negativeText = context.getText(textRes);
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			buttonCallback = callback;
			return this;
		}

		/** The layout, put in a ScrollView when wrapInScroll. */
		public Builder customView(int layoutRes, boolean wrapInScroll) {
			customLayout = layoutRes;
			this.wrapInScroll = wrapInScroll;
			return this;
		}

		/** The input field's type, from android.text.InputType. */
		public Builder inputType(int inputType) {
			this.inputType = inputType;
			return this;
		}

		/** A field with the hint and the prefilled text; the callback gets the text on positive. */
		public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
			inputHint = hint;
			inputPrefill = prefill;
			inputCallback = callback;
			return this;
		}

		public Builder items(CharSequence[] items) {
			this.items = items;
			return this;
		}

		/** Told the chosen row of the items. */
		public Builder itemsCallback(ListCallback callback) {
			listCallback = callback;
			return this;
		}

		/** Rows from the adapter; the callback gets the chosen one. */
		public Builder adapter(ListAdapter adapter, ListCallback callback) {
			this.adapter = adapter;
			listCallback = callback;
			return this;
		}

		public MaterialDialog build() {
			MaterialDialog dialog = new MaterialDialog(context);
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
				list.setOnItemClickListener(new DialogItemClickListener(dialog, listCallback));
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

		/** Builds the dialog and shows it. */
		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}
}
