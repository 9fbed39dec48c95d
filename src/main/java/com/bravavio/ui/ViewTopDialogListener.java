package com.bravavio.ui;

import com.britenex.share.mod.dialog.ChoiceListener;

/**
 * Every choice starts the export; the selected index is not used.
 */
class ViewTopDialogListener implements ChoiceListener {
    final ViewTop top;

    ViewTopDialogListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onChoice(int which) {
        top.startExport();
    }
}
