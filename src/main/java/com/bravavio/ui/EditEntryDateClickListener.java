/*
 * Click handler that asks the EditEntry screen it was built with to open its date picker.
 */
package com.bravavio.ui;

import android.view.View;

class EditEntryDateClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryDateClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View v) {
        editEntry.showDatePicker();
    }
}
