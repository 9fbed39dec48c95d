/*
 * Forwards a click on its view to ViewTop.openNewEntry, ignoring which view was clicked.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopAddEntryClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopAddEntryClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.openNewEntry();
    }
}
