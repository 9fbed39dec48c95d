/*
 * Timer callback that only posts message 1 to ViewTop's handler, so the tick work runs on that
 * handler's thread.
 */
package com.bravavio.ui;

import java.util.TimerTask;

class ViewTopTickTask extends TimerTask {
    final ViewTop top;

    ViewTopTickTask(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void run() {
        top.mHandler.sendEmptyMessage(1);
    }
}
