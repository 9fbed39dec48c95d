/*
 * A click on its view switches ViewTop's pager to page 0 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick0 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick0(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(0, true);
    }
}
