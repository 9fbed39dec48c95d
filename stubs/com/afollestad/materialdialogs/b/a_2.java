/*
 * Small stand-in for the material-dialogs library's MaterialSimpleListAdapter under its obfuscated
 * name b.a_2, as the code calls it: rows of icon and label (the item's text), in the order added.
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class a_2 extends ArrayAdapter<d> {

	public a_2(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setCompoundDrawablesRelativeWithIntrinsicBounds(getItem(position).icon, null, null, null);
		row.setCompoundDrawablePadding(row.getPaddingStart());
		return row;
	}
}
