/*
 * A click on its view switches ViewTop's pager to page 2 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick2 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick2(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(2, true);
    }
}
