/*
 * Supplies the views a ViewSwitcher flips between. Each call makes a new MonthView with ViewTop as
 * its context, filling its parent, with the day already selected in ViewTop's selectedTime.
 */
package com.bravavio.ui;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher.ViewFactory;

import com.britenex.bravavio.mod.chart.MonthView;

class ViewTopSwitcherFactory implements ViewFactory {
    final ViewTop top;

    ViewTopSwitcherFactory(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public View makeView() {
        MonthView month_v = new MonthView(top);

        // Create a new layout parameters
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Set layout parameters
        month_v.setLayoutParams(params);

        // Set selected day
        month_v.setSelectedTime(top.selectedTime);

        return month_v;
    }
}
