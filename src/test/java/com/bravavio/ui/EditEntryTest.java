/*
 * Robolectric tests drive the entry editor as a user would: they open it from an intent, tap its
 * buttons, fill its dialogs and then read the rows back through the database adapter. The helpers
 * share one pattern: after each click the main looper is idled, so queued dialog and save work has
 * run before the next check. Each test counts rows from zero, so it relies on an empty table at
 * its start. Rows are either inserted directly or created by the editor, and the stored Entry
 * objects are then compared field by field.
 */
package com.bravavio.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.StoolTypeResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {

	/**
	 * Runs every task queued on the main looper, so clicks, dialog callbacks and fragment work
	 * have finished before an assertion reads state.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads every stored entry in _id order, earliest insert first, through a fresh adapter that
	 * is closed again before returning.
	 */
	private static List<Entry> rows() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.fetchOrdered(StoolTypeResources.columnNames, "_id ASC");
		List<Entry> list = new ArrayList<Entry>();
		while (c.moveToNext()) list.add(new Entry(c));
		c.close();
		db.close();
		return list;
	}

	private static long insertRow(long start, long duration, int type, String note) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// The start time is passed twice, as the row's start and as its timestamp; the returned id
		// is what the editor is later opened with.
		long id = db.insert(start, note, type, start, 0, 0, duration);
		db.close();
		return id;
	}

	private static EditEntry open(Intent intent) {
		// setup() takes the activity through create, start and resume; idling afterwards lets work
		// posted during those steps finish.
		EditEntry e = Robolectric.buildActivity(EditEntry.class, intent).setup().get();
		idle();
		return e;
	}

	private static EditEntry openId(long id) {
		// An id of -1, as in the cancel test, opens the editor with no stored row behind it.
		return open(new Intent(RuntimeEnvironment.getApplication(), EditEntry.class).putExtra("mExtraEntryId", id));
	}

	private static void click(EditEntry e, int id) {
		e.findViewById(id).performClick();
		idle();
	}

	private static AlertDialog fragmentDialog(EditEntry e, String tag) {
		// Pending transactions must run first, or a dialog fragment shown by the last click may
		// not yet be findable by its tag.
		e.getFragmentManager().executePendingTransactions();
		return (AlertDialog) ((DialogFragment) e.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	private static String text(EditEntry e, int id) {
		return ((Button) e.findViewById(id)).getText().toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones; setAccessible lets the test read private state such as entryGrid.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void setDuration(EditEntry e, String min, String sec) {
		click(e, R.id.bt_duration);
		// The duration dialog is fetched as the latest shown dialog rather than by fragment tag;
		// et_01 holds minutes and et_02 seconds.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_01)).setText(min);
		((EditText) d.findViewById(R.id.et_02)).setText(sec);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	/** Job 1: new entry from the main menu, every field picked, Save inserts and the Entries page lists it. */
	@Test
	public void newEntryFromMenuPicksAllFieldsAndSaves() throws Exception {
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		shadowOf(top).clickMenuItem(0);
		Intent intent = shadowOf(top).getNextStartedActivity();
		assertEquals(EditEntry.class.getName(), intent.getComponent().getClassName());
		// Taken before the editor opens, so the default start can be checked to lie within one
		// minute of this moment.
		long before = System.currentTimeMillis();
		EditEntry e = open(intent);

		// Defaults: now, 3 minutes from pref_ring_start's default, type index 3; no delete for a new entry.
		assertEquals(180000L, e.entry.duration);
		// The duration trace: 3 × 60000 = 180000 ms, which the duration button shows as 03:00.
		assertEquals(3, (int) e.entry.stoolType);
		assertTrue(Math.abs(e.entry.startTime - before) < 60000);
		assertEquals("03:00", text(e, R.id.bt_duration));
		RoboMenu menu = new RoboMenu(e);
		e.onCreateOptionsMenu(menu);
		e.onPrepareOptionsMenu(menu);
		// Menu item 0 is the delete action; it stays hidden while the editor has no stored row.
		assertFalse(menu.findItem(0).isVisible());

		click(e, R.id.bt_date);
		DatePickerDialog dp = (DatePickerDialog) fragmentDialog(e, "mDatePickerDialog");
		// A leap day is picked, so the stored date shows whether the picker value is kept without
		// rolling into the next month.
		dp.updateDate(2024, Calendar.FEBRUARY, 29);
		press(dp, DialogInterface.BUTTON_POSITIVE);

		click(e, R.id.bt_time);
		TimePickerDialog tp = (TimePickerDialog) fragmentDialog(e, "DiaInfo");
		tp.updateTime(7, 45);
		press(tp, DialogInterface.BUTTON_POSITIVE);

		// Twelve minutes with blank seconds gives 12 × 60000 + 0 = 720000 ms, which is checked
		// after saving.
		setDuration(e, "12", "");
		// The type images map to stored indices; iv_06 is expected to save type 5.
		click(e, R.id.iv_06);
		((EditText) e.findViewById(R.id.et_note)).setText("after coffee");
		// inc202_bt_01 is the save button; saving also finishes the editor.
		click(e, R.id.inc202_bt_01);
		assertTrue(e.isFinishing());

		List<Entry> rows = rows();
		assertEquals(1, rows.size());
		Entry r = rows.get(0);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(r.startTime);
		assertEquals(2024, cal.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
		assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, cal.get(Calendar.MINUTE));
		// The row's timestamp is expected to follow the picked date as well, rather than stay at
		// the moment the editor opened.
		cal.setTimeInMillis(r.timestamp);
		assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(720000L, r.duration);
		assertEquals(5, (int) r.stoolType);
		assertEquals("after coffee", r.note);

		// A fresh main screen reads the table again, so its entry grid must show the saved row.
		ViewTop again = Robolectric.buildActivity(ViewTop.class).setup().get();
		idle();
		assertEquals(1, ((GridView) field(again, "entryGrid")).getAdapter().getCount());
	}

	/** Job 2: an existing entry shows its values; changes and Save update that row. */
	@Test
	public void existingEntryShowsValuesAndUpdates() {
		// 125000 ms is 2 minutes and 5 seconds, which the duration dialog is expected to split
		// into the fields 2 and 5.
		long id = insertRow(System.currentTimeMillis(), 125000L, 1, "old note");
		ActivityController<EditEntry> c = Robolectric.buildActivity(EditEntry.class,
				new Intent(RuntimeEnvironment.getApplication(), EditEntry.class).putExtra("mExtraEntryId", id)).setup();
		EditEntry e = c.get();
		assertEquals("old note", ((EditText) e.findViewById(R.id.et_note)).getText().toString());
		assertEquals(125000L, e.entry.duration);

		click(e, R.id.bt_duration);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("2", ((EditText) d.findViewById(R.id.et_01)).getText().toString());
		assertEquals("5", ((EditText) d.findViewById(R.id.et_02)).getText().toString());
		((EditText) d.findViewById(R.id.et_01)).setText("");
		((EditText) d.findViewById(R.id.et_02)).setText("40");
		// Blank minutes with 40 seconds give 0 × 60000 + 40 × 1000 = 40000 ms.
		press(d, DialogInterface.BUTTON_POSITIVE);
		click(e, R.id.iv_07);
		((EditText) e.findViewById(R.id.et_note)).setText("new note");
		// leaving the screen and coming back keeps the typed note
		c.pause().resume();
		click(e, R.id.inc202_bt_01);

		List<Entry> rows = rows();
		assertEquals(1, rows.size());
		// Still one row with the same id: saving an opened entry updates it rather than inserting
		// a copy.
		assertEquals(id, rows.get(0).id);
		assertEquals(40000L, rows.get(0).duration);
		assertEquals(6, (int) rows.get(0).stoolType);
		assertEquals("new note", rows.get(0).note);
	}

	/** Job 3: delete from the menu; Close keeps the row, ok deletes it and closes. */
	@Test
	public void deleteAsksAndOnlyOkDeletes() {
		long id = insertRow(System.currentTimeMillis(), 60000L, 2, "");
		EditEntry e = openId(id);
		RoboMenu menu = new RoboMenu(e);
		e.onCreateOptionsMenu(menu);
		e.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(0).isVisible());

		// The delete confirmation is found under the tag DiaInfo, the same tag the time picker
		// uses.
		shadowOf(e).clickMenuItem(0);
		// BUTTON_NEGATIVE is the Close choice: the row stays and the editor remains open.
		press(fragmentDialog(e, "DiaInfo"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, rows().size());
		assertFalse(e.isFinishing());

		shadowOf(e).clickMenuItem(0);
		press(fragmentDialog(e, "DiaInfo"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, rows().size());
		assertTrue(e.isFinishing());
	}

	/** Job 4: Cancel closes without writing, even after edits. */
	@Test
	public void cancelWritesNothing() {
		EditEntry e = openId(-1);
		setDuration(e, "9", "9");
		// inc202_bt_02 is cancel; the changed duration is dropped and no row is written.
		click(e, R.id.inc202_bt_02);
		assertTrue(e.isFinishing());
		assertEquals(0, rows().size());
	}

	/** Job 5: stopping the toilet timer opens the editor with that start and duration; Save stores them. */
	@Test
	public void timerStopOpensEditorAndSaveStoresIt() throws Exception {
		ActivityController<ViewTop> c = Robolectric.buildActivity(ViewTop.class).setup();
		ViewTop top = c.get();
		((android.view.View) field(top, "startButton")).performClick();
		long start = (Long) field(top, "timerStart");
		// The 20 ms sleep makes the elapsed time at least 20 ms, so a zero duration would fail the
		// check below.
		Thread.sleep(20);
		((android.view.View) field(top, "stopButton")).performClick();
		Intent intent = shadowOf(top).getNextStartedActivity();
		EditEntry e = open(intent);
		assertEquals(start, e.entry.startTime);
		// The elapsed time travels in the extra named mExtraEntryTImeB, and the editor must take
		// it unchanged as its duration.
		long elapsed = intent.getLongExtra("mExtraEntryTImeB", 0);
		assertTrue(elapsed >= 20);
		assertEquals(elapsed, e.entry.duration);
		click(e, R.id.inc202_bt_01);
		List<Entry> rows = rows();
		assertEquals(1, rows.size());
		assertEquals(start, rows.get(0).startTime);
		assertEquals(elapsed, rows.get(0).duration);
	}

	/** A cancelled time picker keeps the start; a blank duration is 00:00. */
	@Test
	public void cancelledTimeAndBlankDuration() {
		EditEntry e = openId(-1);
		long start = e.entry.startTime;
		click(e, R.id.bt_time);
		// Cancelling, rather than pressing a button, must leave the start time as it was.
		fragmentDialog(e, "DiaInfo").cancel();
		idle();
		assertEquals(start, e.entry.startTime);
		// Both fields blank count as zero minutes and zero seconds.
		setDuration(e, "", "");
		assertEquals(0L, e.entry.duration);
		assertEquals("00:00", text(e, R.id.bt_duration));
	}
}
