package com.bravavio.ui;

import com.britenex.share.mod.dialog.ChoiceListener;

/**
 * Only choice 0 deletes the entry being edited; every other choice is ignored.
 */
class EditEntryDialogListener implements ChoiceListener {
    final EditEntry entry;

    EditEntryDialogListener(EditEntry editEntry) {
        entry = editEntry;
    }

    @Override
    public void onChoice(int which) {
        if(which==0) {
            entry.deleteEntry(entry.entryId);
        }
    }
}
