/*
 * Small stand-in for the material-dialogs library's MaterialSimpleListAdapter, under the name the
 * code calls: rows of icon and label (the item's text), in the order added.
 */
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {

	public MaterialSimpleListAdapter(Context context) {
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
