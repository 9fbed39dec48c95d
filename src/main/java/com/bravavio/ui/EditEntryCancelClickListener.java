/*
 * Click handler for the EditEntry screen that closes it by calling finish(), without calling
 * saveEntry.
 */
package com.bravavio.ui;

import android.view.View;

class EditEntryCancelClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryCancelClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View v) {
        editEntry.finish();
    }
}
