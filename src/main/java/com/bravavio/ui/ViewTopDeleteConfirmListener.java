package com.bravavio.ui;

import com.britenex.share.mod.dialog.ChoiceListener;

/**
 * Every choice deletes the selected day's entries; the selected index is not used.
 */
class ViewTopDeleteConfirmListener implements ChoiceListener {
    final ViewTop top;

    ViewTopDeleteConfirmListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onChoice(int which) {
        top.deleteSelectedDayEntries();
    }
}
