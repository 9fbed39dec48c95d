/*
 * Handles a pick in the minute ring list. It stores the chosen index in the shared static
 * ViewTop.ringType, then has the hosting ViewTop save it, relabel it and play it.
 */
package com.bravavio.ui;

import android.content.DialogInterface;

class MinuteRingClickListener implements DialogInterface.OnClickListener {
    final MinuteRingDialog fragment;

    MinuteRingClickListener(MinuteRingDialog fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment's activity must be a ViewTop, or each of the casts below throws
        // ClassCastException.
        ViewTop.ringType = which;
        ((ViewTop)fragment.getActivity()).saveRingType();
        ((ViewTop)fragment.getActivity()).updateRingTypeText();
        ((ViewTop)fragment.getActivity()).playRingType();
    }
}
