package com.bravavio.ui;

import android.view.View;

/**
 * Forwards a click on the timer to ViewTop.
 */
class ViewTopTimerClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopTimerClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.showPeriodInfo();
    }
}
