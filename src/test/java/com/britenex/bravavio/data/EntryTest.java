/*
 * Robolectric tests for Entry formatting and for the day bounds used when listing or deleting a
 * day's entries and when drawing the chart timetable. clockChanges swaps the JVM default zone for
 * a synthetic one whose summer time began 100 days ago and ended 10 days ago. The at helper builds
 * wall-clock times in whatever zone is the default when it is called, so the database tests call
 * it only after clockChanges. restoreZone puts the saved zone back after every test so the
 * synthetic zone does not reach other tests in the same JVM.
 */
package com.britenex.bravavio.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.britenex.bravavio.mod.chart.ChartView;
import com.britenex.share.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

// Entries as export, the day's delete and list, and the timetable take them.
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	/**
	 * One hour in milliseconds, used for the 02:00 switch times of the test zone.
	 */
	static final int H = 3600000;
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Read when the test instance is created, so it holds the default zone from before any test
	 * changes it.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void importedTypeAboveTheLastIsExportedBlank() {
		Entry e = new Entry();
		// The assertions expect the type to be left empty in both formats: line index 1 of format
		// mode 3 reads just "Type: ", and the fifth comma-separated field of mode 1 is an empty
		// quoted string.
		e.setField("real01", "7");
		assertEquals("Type: ", e.format(ctx, 3).split("\n")[1]);
		assertEquals("\"\"", e.format(ctx, 1).split(",")[4]);
	}

	/** A summer time that began 100 days ago and ended 10 days ago: days of 23 and 25 hours. */
	static void clockChanges() {
		Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
		start.add(Calendar.DATE, -100);
		end.add(Calendar.DATE, -10);
		// A day-of-week of 0 makes both rules fall on exactly that month and day. The two
		// Calendars are computed in the old zone, before the new default is set. With no savings
		// argument, SimpleTimeZone uses a one-hour shift.
		TimeZone.setDefault(new SimpleTimeZone(0, "Test", start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 2 * H,
				end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 0, 2 * H));
	}

	/**
	 * Clears seconds and milliseconds so that equal arguments give equal instants. For example,
	 * at(10, 23, 30) is 23:30 on the day ten days back, which is the 25-hour day.
	 */
	static long at(int daysAgo, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void dayListAndDeleteKeepToTheDayAcrossClockChanges() {
		clockChanges();
		DbAdapter db = new DbAdapter(ctx).open();
		// 00:00 and 23:30 ten days ago are the first and last moments of the 25-hour day. A bound
		// of start plus 24 hours would end at 23:00 and miss 23:30. 00:30 ninety-nine days ago is
		// just after the 23-hour day, where start plus 24 hours would reach 01:00 and wrongly take
		// it in.
		for (long t : new long[] { at(10, 0, 0), at(10, 23, 30), at(9, 0, 30), at(99, 0, 30) })
			db.insert(t, "", 3, t, 0, 0, 60000);
		EntryRepository repo = new EntryRepository(ctx, db);
		assertEquals(2, repo.getEntriesForDay(at(10, 12, 0)).getCount());
		// The delete returns how many rows it removed. It removes 2 here, and 0 on the 23-hour
		// day, so the entries from nine and ninety-nine days ago remain.
		assertEquals(2, repo.deleteEntriesOnDay(at(10, 12, 0)));
		assertEquals(0, repo.deleteEntriesOnDay(at(100, 12, 0)));
		assertEquals(2, db.count("f002", null));
		db.close();
	}

	@Test
	public void timetableRowsAndDatesFollowTheClockChange() {
		clockChanges();
		// The chart start is set to midnight 20 days ago, so the timetable covers 20 days ago
		// through today, which is 21 days and spans the 25-hour day.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong("pref_pjt_start", at(20, 0, 0)).commit();
		DbAdapter db = new DbAdapter(ctx).open();
		for (long t : new long[] { at(20, 12, 0), at(2, 23, 30) })
			db.insert(t, "", 3, t, 0, 0, 60000);
		ChartView chart = new ChartView(ctx, new StatData(ctx, db));
		db.close();
		chart.layout(0, 0, 400, 1000);
		final List<String> dates = new ArrayList<>();
		final List<Float> rows = new ArrayList<>(), boxes = new ArrayList<>();
		// Right-aligned text is taken as the date column, with its baseline y. The bottom edge of
		// each rounded box is recorded in drawing order.
		chart.draw(new Canvas(Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888)) {
			@Override public void drawText(String text, float x, float y, Paint paint) {
				if (paint.getTextAlign() == Paint.Align.RIGHT) { dates.add(text); rows.add(y); }
			}
			@Override public void drawRoundRect(RectF r, float rx, float ry, Paint paint) { boxes.add(r.bottom); }
		});
		Calendar today = Calendar.getInstance();
		int day = today.get(Calendar.DAY_OF_MONTH);
		assertEquals(21, dates.size());
		// The last label shows today's day number, or the short month and day when today is the
		// 1st.
		assertEquals(day == 1 ? DateTimeUtils.formatShortMonthDay(MyApp.dateFormat, today.getTimeInMillis()) : "" + day, dates.get(20));
		// Row 18 is two days ago (row 0 is twenty days ago). The second box, the 23:30 entry, must
		// end on that row even though a 25-hour day lies between.
		assertEquals(rows.get(18), boxes.get(1));
	}
}
