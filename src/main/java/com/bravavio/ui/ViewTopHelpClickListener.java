package com.bravavio.ui;

import android.view.View;

/**
 * Opens the help dialog of the project page.
 */
class ViewTopHelpClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopHelpClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.showHelp();
    }
}
