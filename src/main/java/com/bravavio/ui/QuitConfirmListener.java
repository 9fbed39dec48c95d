package com.bravavio.ui;

import com.britenex.share.mod.dialog.ChoiceListener;

/**
 * Choices of the quit dialog shown while the toilet timer runs: 0 stops the timer and closes the
 * screen, 1 hides the app and leaves the timer running. Cancel never reaches the listener.
 */
class QuitConfirmListener implements ChoiceListener {
    final ViewTop top;

    QuitConfirmListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onChoice(int which) {
        if (which == 0) {
            top.stopStopwatch();
            top.finish();
        } else if (which == 1) {
            top.moveTaskToBack(true);
        }
    }
}
