package com.britenex.share.mod.dialog;

/**
 * Receives the button a ConfirmDialog was closed with: 0 for ok, 1 for the middle button.
 */
public interface ChoiceListener {

	public void onChoice(int which);
}
