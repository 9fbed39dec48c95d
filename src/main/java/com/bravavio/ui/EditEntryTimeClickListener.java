/*
 * Click handler that asks the EditEntry screen it was built with to open its time picker.
 */
package com.bravavio.ui;

import android.view.View;

class EditEntryTimeClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryTimeClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View v) {
        editEntry.showTimePicker();
    }
}
