/*
 * Maps a tapped dialog row to an entry id and opens that entry's edit screen through IntentHelper,
 * using the fragment's activity as the context.
 */
package com.bravavio.ui;

import android.content.DialogInterface;

import com.britenex.bravavio.data.IntentHelper;

/**
 * Opens the entry whose id belongs to the clicked dialog item.
 */
class ItemIdClickListener implements DialogInterface.OnClickListener {
    final ItemPickerDialogFragment fragment;
    /**
     * Indexed by the dialog's item position, so it must hold one id per listed item in the same
     * order.
     */
    final long[] ids;

    ItemIdClickListener(ItemPickerDialogFragment fragment, long[] ids){
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IntentHelper.openEditEntry(fragment.getActivity(), ids[which]);
    }
}
