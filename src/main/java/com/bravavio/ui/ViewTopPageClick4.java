/*
 * A click on its view switches ViewTop's pager to page 4 with a smooth scroll.
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPageClick4 implements View.OnClickListener {
    final ViewTop top;

    ViewTopPageClick4(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.viewPager.setCurrentItem(4, true);
    }
}
