/*
 * Small stand-in for the material-dialogs library's MaterialSimpleListItem.Builder under its
 * obfuscated name b.d, as the code calls it. The builder is also the row it builds: a label with an
 * icon.
 */
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class d {
	final Context context;
	CharSequence label;
	Drawable icon;

	public d(Context context) {
		this.context = context;
	}

	/** content: the row's label */
	public d a(CharSequence label) {
		this.label = label;
		return this;
	}

	/** icon, from a drawable resource */
	public d a(int iconRes) {
		icon = context.getDrawable(iconRes);
		return this;
	}

	/** build */
	public d a() {
		return this;
	}

	/** The label, which the adapter shows and the list callback gets. */
	@Override
	public String toString() {
		return String.valueOf(label);
	}
}
