package com.britenex.share.mod.dialog;

/**
 * One row of a list dialog: its text and the drawable shown beside it.
 */
public class DialogItem {

	public final String label;
	public final int icon;

	public DialogItem(String label, int icon) {
		this.label = label;
		this.icon = icon;
	}
}
