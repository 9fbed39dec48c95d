package com.bravavio.ui;

import android.view.View;

/**
 * Forwards a click on the ring type button to ViewTop.
 */
class ViewTopRingTypeClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopRingTypeClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.showMinuteRingDialog();
    }
}
