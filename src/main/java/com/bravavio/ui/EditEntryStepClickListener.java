package com.bravavio.ui;

import android.view.View;

class EditEntryStepClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryStepClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View view) {
        // Saves the entry being edited.
        editEntry.saveEntry();
    }
}
