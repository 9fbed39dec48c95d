/*
 * A click on its view starts the timer through ViewTop.startToiletTimer.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopStartClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopStartClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.startToiletTimer();
    }
}
