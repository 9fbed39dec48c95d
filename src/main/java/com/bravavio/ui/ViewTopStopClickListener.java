/*
 * A click on its view stops the timer through ViewTop.stopToiletTimer.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopStopClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopStopClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.stopToiletTimer();
    }
}
