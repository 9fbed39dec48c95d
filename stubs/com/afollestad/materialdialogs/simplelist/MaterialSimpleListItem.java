/*
 * Small stand-in for the material-dialogs library's MaterialSimpleListItem, under the name the code
 * calls: a row of the simple list, a label with an icon, made by its Builder.
 */
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MaterialSimpleListItem {
	final CharSequence label;
	final Drawable icon;

	MaterialSimpleListItem(Builder builder) {
		label = builder.label;
		icon = builder.icon;
	}

	/** The label, which the adapter shows and the list callback gets. */
	@Override
	public String toString() {
		return String.valueOf(label);
	}

	public static class Builder {
		final Context context;
		CharSequence label;
		Drawable icon;

		public Builder(Context context) {
			this.context = context;
		}

		/** The row's label. */
		public Builder content(CharSequence label) {
			this.label = label;
			return this;
		}

		/** The row's icon, from a drawable resource. */
		public Builder icon(int iconRes) {
			icon = context.getDrawable(iconRes);
			return this;
		}

		public MaterialSimpleListItem build() {
			return new MaterialSimpleListItem(this);
		}
	}
}
