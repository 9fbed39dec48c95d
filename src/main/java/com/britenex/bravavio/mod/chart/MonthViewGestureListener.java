/*
 * Turns touch gestures on a MonthView into cell highlighting, day selection and month changes by
 * writing the view's shared fields. onDown marks the touched cell as pressed and sets touchDown,
 * and onScroll and onFling clear both. onLongPress, and a tap inside the current month, act only
 * while touchDown is still set. Each handler maps the touch point to a grid cell with the same row
 * and column formula.
 */
package com.britenex.bravavio.mod.chart;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.DateTimeUtils;

import java.util.Calendar;

class MonthViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final MonthView monthView;
	
	/** constructor */
	MonthViewGestureListener(MonthView v) {
		monthView = v;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onFling"); //$NON-NLS-1$
		
		monthView.touchDown = false;
		monthView.pressState = 0;
		
		// vertical vs horizontal distance
		int dx = Math.abs((int)e2.getX() - (int)e1.getX());
		int dy = Math.abs((int)e2.getY() - (int)e1.getY());
		
		if (MyApp.debugEnabled) {
			Log.e("MonthView", "onFling: X:" + dx + ", Y:" + dy); //$NON-NLS-1$
		}
		
		if (MyApp.debugEnabled) Log.e("MonthView", "onFling: X:" + e2.getX() + ", Y:" + e2.getY()); //$NON-NLS-1$
		
		// check distance
		if (dy >= MonthView.FLING_MIN_DY && dy >= dx) {
			//vertical fling
			//select the selected month
			monthView.targetTime.set(monthView.displayTime);

			// A negative velocityY is an upward swipe, which moves to the next month.
			if (velocityY < 0 ) {
				// next month
				monthView.targetTime.month++;
			}
			else {
				// previous month
				monthView.targetTime.month--;
			}
			// The month may have stepped just outside its valid range, and normalize(true) is
			// relied on to carry that into the year before the month is shown.
			monthView.targetTime.normalize(true);
			monthView.activity.showCalendarMonth(monthView.targetTime, true);
			return true;
		}

		return false;
	}
		
	/*
	 * Catches down gesture for temporary highlighting
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onDown"); //$NON-NLS-1$
		int x = (int) e.getX();
		int y = (int) e.getY();
		int rowIndex;
		int columnIndex;

		// Example with CELL_MARGIN_Y 2 and cellHeight 40: y = 90 gives (90 - 2) / 42 = 2, the
		// third row. Only the upper bound is clamped, to 6 rows and 7 columns; a point just above
		// or left of the grid still maps to 0 because integer division truncates toward zero.
		rowIndex = (y - MonthView.CELL_MARGIN_Y) / (MonthView.CELL_MARGIN_Y + monthView.cellHeight);
		columnIndex = (x - monthView.gridOffsetX) / (MonthView.CELL_MARGIN_X + monthView.cellWidth);
		if (rowIndex > 5)
			rowIndex = 5;
		if (columnIndex > 6)
			columnIndex = 6;
		monthView.touchDown = true;
		monthView.monthHelper.setSelection(rowIndex, columnIndex);
		// pressState 1 is the pressed highlight that onScroll, onFling, onLongPress and the
		// in-month tap clear.
		monthView.pressState = 1;
		monthView.redraw = true;

		monthView.invalidate();

		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onShowPress"); //$NON-NLS-1$
	}
	
	/*
	 * Catches long touch gesture and process selection
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onLongPress"); //$NON-NLS-1$
		
		// onScroll and onFling clear touchDown, so a long press after a drag does nothing.
		if (monthView.touchDown) {
			monthView.touchDown = false;
			monthView.pressState = 0;
			monthView.redraw = true;
			monthView.invalidate();
			int x = (int) e.getX();
			int y = (int) e.getY();
			int rowIndex;
			int columnIndex;

			rowIndex = (y - MonthView.CELL_MARGIN_Y) / (MonthView.CELL_MARGIN_Y + monthView.cellHeight);
			columnIndex = (x - monthView.gridOffsetX) / (MonthView.CELL_MARGIN_X + monthView.cellWidth);
			if (rowIndex > 5)
				rowIndex = 5;
			if (columnIndex > 6)
				columnIndex = 6;

			monthView.monthHelper.setSelection(rowIndex, columnIndex);

			// day is the day number of the cell and indexes dayValues and dayEntryIds directly.
			int day = monthView.monthHelper.getDayAt(rowIndex, columnIndex);

			monthView.selectedDayValue = monthView.dayValues[day];
			monthView.selectedMillis = monthView.getTimeAt(x, y);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(monthView.selectedMillis);
			// Minutes, seconds and milliseconds are zeroed, and the hour from getTimeAt is kept.
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			monthView.activity.setSelectedTime(cal.getTimeInMillis(), true);
			monthView.activity.refreshCalendarView();
				
			// Triggers the view's own long-click handling after selectedMillis is set, which
			// MonthMenuItemListener then reads.
			monthView.performLongClick();
		}
	} 	// end onLongPress

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onScroll"); //$NON-NLS-1$
		monthView.touchDown = false;
		// Repaints only when a highlight was showing.
		if (monthView.pressState != 0) {
			monthView.pressState = 0;
			monthView.redraw = true;
			monthView.invalidate();
		}
		return true;
	}

	/*
	 * Catches click gesture: opens the tapped day or switches to the tapped day's month
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (MyApp.debugEnabled) Log.e("MonthView", "onSingleTapUp"); //$NON-NLS-1$

		int x = (int) e.getX();
		int y = (int) e.getY();
		int rowIndex;
		int columnIndex;
		rowIndex = (y - MonthView.CELL_MARGIN_Y) / (MonthView.CELL_MARGIN_Y + monthView.cellHeight);
		columnIndex = (x - monthView.gridOffsetX) / (MonthView.CELL_MARGIN_X + monthView.cellWidth);
		if (rowIndex > 5)
			rowIndex = 5;
		if (columnIndex > 6)
			columnIndex = 6;

		monthView.monthHelper.setSelection(rowIndex, columnIndex);

		// if last date happen to be in the same column as next month's date,
		// then it shown up even it is not used for the current month
		boolean isWithinMonth = monthView.monthHelper.isWithinCurrentMonth(rowIndex,
				columnIndex);

		int day = monthView.monthHelper.getDayAt(rowIndex, columnIndex);

		boolean isToday = ((day == monthView.today.monthDay)
				&& monthView.monthHelper.getYear() == monthView.today.year && monthView.monthHelper
				.getMonth() == monthView.today.month);

		if (MyApp.debugEnabled) Log.e("MonthView", "onSingleTapUp" + columnIndex + "/" +rowIndex + "/"  + isWithinMonth + "/" + isToday);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		if (isWithinMonth) {
			// within current month
			if (monthView.touchDown) {
				monthView.pressState = 0;
				monthView.redraw = true;
				monthView.invalidate();
				monthView.touchDown = false;
				monthView.selectedMillis = monthView.getTimeAt(x, y);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(monthView.selectedMillis);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				monthView.activity.setSelectedTime(cal.getTimeInMillis(), true);
				monthView.activity.refreshCalendarView();		

				// dayEntryIds codes: 0 or more is an entry id to edit, -1 starts a new entry, and
				// -2 lists the day's entries; any other value leaves only the selection change.
				if (monthView.dayEntryIds[day] >= 0) {
					IntentHelper.openEditEntry(monthView.activity, monthView.dayEntryIds[day]);
				}
				else if (monthView.dayEntryIds[day] == -1) {	// new entry
					long time = DateTimeUtils.copyTimeOfDay(monthView.selectedMillis, System.currentTimeMillis());
					IntentHelper.openEditEntryWithRange(monthView.activity,
								-1L, time, 0L);
				}
				else if (monthView.dayEntryIds[day] == -2) {
					monthView.activity.showEntriesOfDay(monthView.selectedMillis);
				}
			}

		} else {
			// another month
			monthView.targetTime.set(monthView.displayTime);
			// A cell outside the month with a day below 15, such as 3 in the last row, is a
			// leading day of the next month, so the view moves forward; 15 or more, such as 29 in
			// the first row, belongs to the previous month.
			if (day < 15) {
				// next month
				monthView.targetTime.month++;
			}
			else {
				// previous month
				monthView.targetTime.month--;
			}
			
			monthView.targetTime.normalize(true);
			monthView.activity.showCalendarMonth(monthView.targetTime, true);
		}

		return true;
	}
}
