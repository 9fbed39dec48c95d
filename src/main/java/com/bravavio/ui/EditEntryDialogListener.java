/*
 * Handles a dialog choice for an entry: choice 0 deletes the entry whose id EditEntry holds, and
 * every other choice does nothing.
 */
package com.bravavio.ui;

import com.britenex.share.mod.dialog.ChoiceListener;

class EditEntryDialogListener implements ChoiceListener {
    final EditEntry editEntry;

    EditEntryDialogListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override
    public void onChoice(int which) {
        if(which==0) {
            editEntry.deleteEntry(editEntry.entryId);
        }
    }
}
