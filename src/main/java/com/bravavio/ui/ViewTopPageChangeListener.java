package com.bravavio.ui;

import android.support.v4.view.ViewPager;

/**
 * Listens for page changes. Only the page-selected callback does anything; it records the index,
 * then updates the title and the tab highlight.
 */
class ViewTopPageChangeListener implements ViewPager.OnPageChangeListener {
    final ViewTop top;

    ViewTopPageChangeListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onPageSelected(int index) {
        // When swiping between pages
        top.currentTab = index;        

        top.updateTitle();

        top.updateTabHighlight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}     

    @Override
    public void onPageScrollStateChanged(int state) {}   
}
