/*
 * A click on its view switches ViewTop's pager to page 5 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick5 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick5(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(5, true);
    }
}
