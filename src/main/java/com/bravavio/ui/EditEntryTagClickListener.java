package com.bravavio.ui;

import android.view.View;

class EditEntryTagClickListener implements View.OnClickListener {
    final EditEntry editEntry;

    EditEntryTagClickListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onClick(View view) {
        // The tapped view's tag must hold an Integer; it becomes the entry's stool type.
        int selectedValue = (Integer)view.getTag();
        editEntry.entry.stoolType = selectedValue;
        editEntry.refreshIndicators();
    }
}
