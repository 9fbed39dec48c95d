/*
 * A click on its view switches ViewTop's pager to page 3 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick3 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick3(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(3, true);
    }
}
