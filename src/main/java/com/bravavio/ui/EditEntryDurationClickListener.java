package com.bravavio.ui;

import android.view.View;

class EditEntryDurationClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryDurationClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View v) {
        // Opens the minutes and seconds dialog for the entry's duration.
        editEntry.showDurationDialog();
    }
}
