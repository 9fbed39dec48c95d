package com.bravavio.ui;

import android.support.v4.view.dl;

/**
 * Listens for page changes. Only the page-selected callback does anything; it records the index,
 * then refreshes the titles and the page contents.
 */
class ViewTopPageChangeListener implements dl {
    final ViewTop top;

    ViewTopPageChangeListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void a(int index) {
        // When swiping between pages
        top.currentTab = index;        

        top.updateTitle();

        top.updateTabHighlight();
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {}     

    @Override
    public void b(int index) {}   
}
