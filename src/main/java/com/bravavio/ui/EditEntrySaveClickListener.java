/*
 * Click handler that hands a save tap to the EditEntry screen it was built with.
 */
package com.bravavio.ui;

import android.view.View;

class EditEntrySaveClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntrySaveClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View view) {
        // Saves the entry being edited.
        editEntry.saveEntry();
    }
}
