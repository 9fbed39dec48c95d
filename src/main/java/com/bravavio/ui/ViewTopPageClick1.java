/*
 * A click on its view switches ViewTop's pager to page 1 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick1 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick1(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(1, true);
    }
}
