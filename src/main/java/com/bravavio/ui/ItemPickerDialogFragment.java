/*
 * Builds a list dialog from a titles array and hands item clicks to ItemIdClickListener together
 * with an ids array. Both arrays travel in the fragment's arguments Bundle, so they are still
 * there when the framework recreates the fragment.
 */
package com.bravavio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ItemPickerDialogFragment extends DialogFragment {
    /**
     * Create a new instance
     */
    public static ItemPickerDialogFragment newInstance(final String[] titles, final long[] ids) {
        ItemPickerDialogFragment frag = new ItemPickerDialogFragment();
        Bundle args = new Bundle();
        args.putLongArray("ids",  ids);
        args.putStringArray("titles", titles);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final long[] ids = getArguments().getLongArray("ids");

        final String[] titles = getArguments().getStringArray("titles");

        return new AlertDialog.Builder(getActivity())
        .setItems(titles, new ItemIdClickListener(this, ids))
        .setNegativeButton(R.string.a0_close, null)
        .create();
    }

}
