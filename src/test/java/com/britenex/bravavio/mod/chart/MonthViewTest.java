/*
 * Robolectric tests for ViewTop's calendar page, driven by touches on its MonthView. setUp inserts
 * entries of types 0, 2, 5 and 6 in day and hour order, opens ViewTop and switches it to the
 * calendar. The helpers map a day to its cell through MonthSelector's row and column, turn that
 * into the cell's centre from the view's grid sizes, and dispatch synthetic MotionEvents. After
 * each gesture the main looper is idled so that dialogs, activity starts and month switches posted
 * by the view have run before anything is asserted.
 */
package com.britenex.bravavio.mod.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.bravavio.ui.R;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.share.utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The calendar page of ViewTop driven by touches on its MonthView: entries on days 3, 10 (two) and 20 of this month.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp", shadows = MonthViewTest.RealViewAnimator.class)
public class MonthViewTest {
	/** Robolectric's ViewAnimator shadow keeps its own child index, which ViewSwitcher.getNextView never sees; run the real class. */
	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	private DbAdapter db;
	private ActivityController<ViewTop> controller;
	private ViewTop top;
	/**
	 * Row ids returned by insert for the day-3 entry and for day 10's morning and evening entries.
	 */
	private long one, twoA, twoB;

	@Before
	public void setUp() {
		db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		one = add(3, 8, 0);
		twoA = add(10, 7, 2);
		twoB = add(10, 19, 5);
		add(20, 12, 6);
		controller = Robolectric.buildActivity(ViewTop.class).setup();
		top = controller.get();
		// Switches ViewTop from its default page to the calendar. The idle that follows lets the
		// month draw its data.
		top.findViewById(R.id.iv_view_cal).performClick();
		idle();
	}

	/**
	 * Milliseconds keep the clock's current value, so times made here are compared only to the
	 * minute.
	 */
	private long at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	private long add(int day, int hour, int type) {
		long t = at(day, hour);
		// saved three hours later, as the editor keeps the moment of saving apart from the entry's time
		return db.insert(t + 3 * 3600000L, "", type, t, t + 60000, t, 60000);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MonthView month() {
		// Past the double-tap timeout, so each press is a new single tap.
		ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 50, TimeUnit.MILLISECONDS);
		// After paging, the switcher's current child is the month now shown, so this must be read
		// again after every switch.
		return (MonthView) ((ViewSwitcher) top.findViewById(R.id.cal_vs_01)).getCurrentView();
	}

	private String title() {
		return ((TextView) top.findViewById(R.id.cal_tv_yyyymm)).getText().toString();
	}

	private static String titleOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);
		return DateTimeUtils.formatMonthYear(MyApp.dateFormat, c.getTimeInMillis());
	}

	private static void touch(MonthView v, int action, float x, float y, long down, long t) {
		MotionEvent e = MotionEvent.obtain(down, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static float cx(MonthView v, int col) {
		// Column centre: the grid offset, plus one margin and cell width per earlier column, plus
		// half a cell. Column 0 is at gridOffsetX + cellWidth / 2.
		return v.gridOffsetX + col * (MonthView.CELL_MARGIN_X + v.cellWidth) + v.cellWidth / 2f;
	}

	private static float cy(MonthView v, int row) {
		// Rows start after a top margin, so row 0's centre is CELL_MARGIN_Y + cellHeight / 2.
		return MonthView.CELL_MARGIN_Y + row * (MonthView.CELL_MARGIN_Y + v.cellHeight) + v.cellHeight / 2f;
	}

	/** Taps (or long presses) the cell at row/column of the shown month. */
	private void press(int row, int col, boolean longPress) {
		MonthView v = month();
		// Both events share the down time, and the up event is 50 ms later, so the gesture reads
		// as a tap unless the long-press wait runs between them.
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, cx(v, col), cy(v, row), t, t);
		if (longPress) ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(v, MotionEvent.ACTION_UP, cx(v, col), cy(v, row), t, SystemClock.uptimeMillis() + 50);
		idle();
	}

	private void pressDay(int day, boolean longPress) {
		MonthSelector h = month().monthHelper;
		press(h.getRowOf(day), h.getColumnOf(day), longPress);
	}

	private void fling(boolean up) {
		MonthView v = month();
		// Moves vertically in column 3, between rows 4 and 1, in three quarter-steps and then the
		// up event, all within 40 ms. An upward fling pages forward and a downward one pages back.
		float x = cx(v, 3), from = cy(v, up ? 4 : 1), to = cy(v, up ? 1 : 4);
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, x, from, t, t);
		for (int i = 1; i <= 3; i++)
			touch(v, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 4, t, t + 10 * i);
		touch(v, MotionEvent.ACTION_UP, x, to, t, t + 40);
		idle();
	}

	/** A new entry on that day at the current time of day (to the minute). */
	private void assertNow(int day, Intent i) {
		// Builds the expected time from midnight on that day and the current clock, and allows a
		// difference of up to one minute.
		long expected = DateTimeUtils.copyTimeOfDay(at(day, 0), System.currentTimeMillis());
		assertTrue(Math.abs(expected - i.getLongExtra("mExtraEntryTimeS", 0)) <= 60000);
	}

	private Intent started() {
		// Each call takes the next started activity off Robolectric's queue, so the tests read it
		// once per tap.
		return shadowOf(top).getNextStartedActivity();
	}

	@Test
	public void showsCurrentMonthWithEntriesInTypeColours() {
		Calendar now = Calendar.getInstance();
		assertEquals(titleOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH)), title());
		assertEquals(DateUtils.getDayOfWeekString(Calendar.getInstance().getFirstDayOfWeek(), 20),
				((TextView) top.findViewById(R.id.day0)).getText().toString());
		final MonthView v = month();
		// One entry stores its id, day 10's two entries store -2 and an empty day stores -1.
		assertEquals(one, v.dayEntryIds[3]);
		assertEquals(-2L, v.dayEntryIds[10]);
		assertEquals(-1L, v.dayEntryIds[5]);

		final List<Integer> colours = new ArrayList<>();
		final List<RectF> boxes = new ArrayList<>();
		final List<String> labels = new ArrayList<>();
		final MonthSelector h = v.monthHelper;
		final int today = now.get(Calendar.DAY_OF_MONTH), other = today == 1 ? 2 : 1;
		final int[] fills = new int[2];
		// Records the colour and bounds of each rounded box in drawing order. The first text after
		// each box is kept as that box's label. For plain rectangles, the fill covering the centre
		// of today's cell and of another day's cell is noted.
		v.drawMonth(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				colours.add(paint.getColor());
				boxes.add(new RectF(rect));
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (boxes.size() > labels.size()) labels.add(text);
			}

			@Override
			public void drawRect(Rect r, Paint paint) {
				for (int k = 0; k < 2; k++) {
					int d = k == 0 ? today : other;
					if (r.contains((int) cx(v, h.getColumnOf(d)), (int) cy(v, h.getRowOf(d)))) fills[k] = paint.getColor();
				}
			}
		});
		assertNotEquals(fills[1], fills[0]);
		int[] c = StoolTypeResources.typeColors;
		// The colours follow the entry types in drawing order, 0, 2, 5 and 6, taken from
		// typeColors.
		assertEquals(List.of(c[0], c[2], c[5], c[6]), colours);
		assertEquals(DateTimeUtils.formatTime(MyApp.timeFormat, at(3, 8)), labels.get(0));
		assertTrue(boxes.get(0).contains(cx(v, h.getColumnOf(3)), boxes.get(0).centerY()));
		assertTrue(boxes.get(3).contains(cx(v, h.getColumnOf(20)), boxes.get(3).centerY()));
	}

	@Test
	public void flingAndControlsPageAcrossTheYear() {
		Time jan = new Time();
		// Time.set takes second, minute, hour, day, month and year, so this is 31 January 2025 at
		// midnight.
		jan.set(0, 0, 0, 31, 0, 2025);
		jan.normalize(true);
		top.showCalendarMonth(jan, false);
		fling(false);
		// A downward fling from January crosses the year back to December 2024.
		assertEquals(titleOf(2024, 11), title());
		assertEquals(2024 * 12 + 11, month().getTime().year * 12 + month().getTime().month);
		fling(true);
		fling(true);
		// Two forward flings from December reach February. Starting from the 31st must not spill
		// over into March.
		assertEquals(titleOf(2025, 1), title());
		assertEquals(2025 * 12 + 1, month().getTime().year * 12 + month().getTime().month);
		top.findViewById(R.id.cal_iv_prev).performClick();
		top.findViewById(R.id.cal_iv_prev).performClick();
		// Two taps on prev from February give December, and one tap on next gives January. The
		// buttons and flings agree across the year.
		assertEquals(titleOf(2024, 11), title());
		top.findViewById(R.id.cal_iv_next).performClick();
		assertEquals(titleOf(2025, 0), title());
	}

	@Test
	public void tapOpensNewEntryOneEntryOrTheDayList() {
		// An empty day opens a new entry, with id -1 and the current time of day on that date.
		pressDay(5, false);
		Intent i = started();
		assertEquals(-1L, i.getLongExtra("mExtraEntryId", 0));
		assertNow(5, i);

		pressDay(3, false);
		assertEquals(one, started().getLongExtra("mExtraEntryId", 0));

		pressDay(10, false);
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, picker.getItems().length);
		// The picker lists day 10's entries by time, so item 1 is the 19:00 entry.
		picker.clickOnItem(1);
		assertEquals(twoB, started().getLongExtra("mExtraEntryId", 0));

		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// If day 1 sits in row 0, a 31-day month ends by cell 36 at the latest, so row 5, column 6
		// always falls in the next month and tapping it pages forward.
		press(5, 6, false);
		assertEquals(titleOf(next.get(Calendar.YEAR), next.get(Calendar.MONTH)), title());
	}

	@Test
	public void longPressMenuActsOnThatDay() {
		pressDay(10, true);
		android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Long-pressing day 10 opens a menu with two items: item 0 makes a new entry and item 1
		// lists the day's entries.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		Intent i = started();
		assertEquals(-1L, i.getLongExtra("mExtraEntryId", 0));
		assertNow(10, i);

		pressDay(10, true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The picker opens after the menu closes, so the looper is idled before it is read.
		idle();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, picker.getItems().length);
		picker.clickOnItem(0);
		assertEquals(twoA, started().getLongExtra("mExtraEntryId", 0));
	}

	@Test
	public void newAndDeletedEntriesShowOnReturn() {
		long id = add(5, 9, 4);
		// A full pause-to-resume cycle must reload the month, so that a row added meanwhile is
		// shown and a deleted one is cleared.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(id, month().dayEntryIds[5]);
		db.deleteById(one);
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals(-1L, month().dayEntryIds[3]);
	}

	@Test
	@Config(qualifiers = "de-rDE-w400dp-h800dp")
	public void weekStartsOnTheLocalesFirstDay() {
		// Under a German locale the week starts on Monday, so header day0 shows Monday and day6
		// shows Sunday.
		assertEquals(Calendar.MONDAY, month().monthHelper.getWeekStartDay());
		assertEquals(DateUtils.getDayOfWeekString(Calendar.MONDAY, 20),
				((TextView) top.findViewById(R.id.day0)).getText().toString());
		assertEquals(DateUtils.getDayOfWeekString(Calendar.SUNDAY, 20),
				((TextView) top.findViewById(R.id.day6)).getText().toString());
	}
}
