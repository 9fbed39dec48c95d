/*
 * Handles MonthView's context menu. Item 0 opens the entry editor for a new entry at a time that
 * copyTimeOfDay builds from selectedMillis and the current time, and item 1 lists the entries of
 * the selected day. Every click returns true, so it counts as handled.
 */
package com.britenex.bravavio.mod.chart;

import android.util.Log;
import android.view.MenuItem;

import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.DateTimeUtils;

class MonthMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final MonthView monthView;
	
	/** constructor */
	MonthMenuItemListener(MonthView v) {
		monthView = v;
	}

	// Context menu item clicked
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onMenuItemClick"); //$NON-NLS-1$

		switch (item.getItemId()) {
			case 0:
			// new entry at the selected date
			long time = DateTimeUtils.copyTimeOfDay(monthView.selectedMillis, System.currentTimeMillis());

			IntentHelper.openEditEntryWithRange(monthView.activity,
										-1L, time, 0L);

				break;

			case 1:
				monthView.activity.showEntriesOfDay(monthView.selectedMillis);
				break;

			default:
				break;
		}

		return true;
	}
}
