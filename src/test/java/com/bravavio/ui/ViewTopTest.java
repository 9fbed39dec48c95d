/*
 * Robolectric tests run the main screen over a fixed data set: before each test, a project start
 * five days back and three entries, two days, one day and one hour old, are stored, and then the
 * activity is set up. Tests switch pages through the tab views, read texts from the page layouts
 * the activity exposes, drive dialogs found as the latest shown dialog, and check the intents the
 * screen starts. Some tests set package-visible fields such as ringType and timerSeconds and send
 * a message to mHandler to fire a reminder directly. The media player shadow gets a fixed duration
 * so that a ring sound can be started.
 */
package com.bravavio.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.bravavio.mod.chart.ChartView;
import com.britenex.share.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.Calendar;

// The main screen by use: its pages, project statistics, toilet timer, entries, menu, share and permission dialog.
@RunWith(RobolectricTestRunner.class)
public class ViewTopTest {
	/**
	 * H is one hour in ms; DAY is 24 × 3600000 = 86400000 ms.
	 */
	static final long H = 3600000L, DAY = 24 * H;
	/**
	 * One reference time for the whole test, so every age below is measured from the same instant.
	 */
	final long now = System.currentTimeMillis();
	long newestId;
	ActivityController<ViewTop> controller;
	ViewTop top;

	@Before
	public void entries() {
		Application app = RuntimeEnvironment.getApplication();
		// The project starts five days before now, so all three entries lie inside it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_pjt_start", now - 5 * DAY).commit();
		DbAdapter db = new DbAdapter(app).open();
		// This first entry is 300000 ms long with note first; the next is 120000 ms with no note;
		// both have type 3.
		db.insert(now - 2 * DAY, "first", 3, now - 2 * DAY, 0, 0, 300000);
		db.insert(now - DAY, "", 3, now - DAY, 0, 0, 120000);
		// The newest entry, 60000 ms of type 5 with note third, keeps its id because the entries
		// grid is expected to list it first.
		newestId = db.insert(now - H, "third", 5, now - H, 0, 0, 60000);
		db.close();
		// MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay, so
		// the shadow player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		start();
	}

	/**
	 * Builds the screen fresh; it is also called mid-test to check what survives a restart.
	 */
	void start() {
		controller = Robolectric.buildActivity(ViewTop.class).setup();
		top = controller.get();
		idle();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	<T extends View> T v(int id) { return top.findViewById(id); }

	Intent next() { return shadowOf(top).getNextStartedActivity(); }

	String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

	/**
	 * The row view is built from the adapter because the dialog's list may not be laid out, and
	 * the item listener then receives a real row.
	 */
	static void tapRow(Dialog dialog, int row) {
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	/**
	 * Depth-first search that returns the first match in child order, or null when the tree has
	 * none.
	 */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	void page(int tab, int viewId) {
		v(viewId).performClick();
		idle();
		// currentTab must follow the tapped tab; these tests use 0 info, 1 project, 2 timer, 4
		// timetable and 5 entries.
		assertEquals(tab, top.currentTab);
	}

	@Test
	public void pagesTitlesAndLastPage() {
		// The project page, tab 1, opens first on a fresh start.
		assertEquals(1, top.currentTab);
		assertEquals(top.getString(R.string.a0_project), top.getTitle());
		page(2, R.id.iv_view_timer);
		assertEquals(top.getString(R.string.a1_toilet_timer), top.getTitle());
		// The timer layout becomes the first child of the pager view vp_01.
		assertSame(top.timerLayout, ((ViewGroup) v(R.id.vp_01)).getChildAt(0));
		// The indicator view for the timer tab gets its colour, while the one for the project tab
		// is cleared to 0.
		assertEquals(0xff7CAF00, ((ColorDrawable) v(R.id.v0_03).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) v(R.id.v0_02).getBackground()).getColor());
		// A full teardown and a new start must reopen the last page shown, here the timer.
		controller.pause().stop().destroy();
		start();
		assertEquals(2, top.currentTab);
		assertEquals(top.getString(R.string.a1_toilet_timer), top.getTitle());
	}

	@Test
	public void infoShowsTheSevenTypes() {
		page(0, R.id.iv_view_info);
		ListView list = (ListView) top.infoLayout.findViewById(R.id.lv_01);
		// Seven rows, one per stool type; row 6 shows the last type's text, with its line breaks
		// replaced by spaces, on that type's colour.
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(6, null, list);
		assertEquals(top.getResources().getStringArray(R.array.topten)[6].replace("\n", " "), text(row, R.id.tv_02));
		assertEquals(StoolTypeResources.typeColors[6], ((ColorDrawable) row.findViewById(R.id.tv_01).getBackground()).getColor());
	}

	@Test
	public void projectStatisticsStartPeriodAndHelp() {
		View p = top.pjtLayout;
		// The statistics cover three entries; the average duration checked below is (300000 +
		// 120000 + 60000) / 3 = 160000 ms.
		assertTrue(text(p, R.id.tv_07).endsWith(" 3"));
		assertEquals("2", text(p, R.id.tv_84));
		assertEquals("1", text(p, R.id.tv_86));
		assertTrue(text(p, R.id.tv_05).contains(" 23 "));
		assertTrue(text(p, R.id.tv_06).endsWith(AppUtils.formatDuration(160000, true, 3)));
		assertEquals(String.format(top.getString(R.string.a1_pjt_04), 94), text(p, R.id.tv_04));

		p.findViewById(R.id.tv_02).performClick();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		// Typing 30 into the period dialog saves pref_pjt_days as 30 and rewrites the period text.
		find(input.getWindow().getDecorView(), EditText.class).setText("30");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(30, PreferenceManager.getDefaultSharedPreferences(top).getInt("pref_pjt_days", 0));
		assertEquals(String.format(top.getString(R.string.a1_pjt_02), 30), text(p, R.id.tv_02));

		p.findViewById(R.id.tv_01).performClick();
		idle();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picked start lies long before now, so with the 30 day period the project is expected
		// to read as completed.
		picker.updateDate(2024, Calendar.MARCH, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(top).getLong("pref_pjt_start", 0));
		// Year × 400 + month × 40 + day folds the three fields into one number, so a single
		// assertion compares the whole date.
		assertEquals(2024 * 400 + Calendar.MARCH * 40 + 9, saved.get(Calendar.YEAR) * 400 + saved.get(Calendar.MONTH) * 40 + saved.get(Calendar.DAY_OF_MONTH));
		assertEquals(top.getString(R.string.a1_project_completed), text(p, R.id.tv_04));

		p.findViewById(R.id.iv_help).performClick();
		assertEquals(top.getString(R.string.a1_pjt_00), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void blankPeriodMeansNoProject() {
		top.pjtLayout.findViewById(R.id.tv_02).performClick();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		// A blank period is expected to mean that there is no project at all.
		find(input.getWindow().getDecorView(), EditText.class).setText("");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(top.getString(R.string.a1_no_project), text(top.pjtLayout, R.id.tv_04));
	}

	@Test
	public void timerRunsRemindsAndStopsIntoTheEditor() throws Exception {
		page(2, R.id.iv_view_timer);
		v(R.id.tv_1000).performClick();
		idle();
		// Row 9 of the ring type list is Vibrate once; choosing it saves 9 and plays a sample
		// pattern of a 0 ms wait, then 800 ms of vibration.
		tapRow(ShadowDialog.getLatestDialog(), 9);
		assertEquals("9", PreferenceManager.getDefaultSharedPreferences(top).getString("pref_ring_type", ""));
		assertEquals("Vibrate once", text(top.timerLayout, R.id.tv_1000));
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) top.getSystemService(Application.VIBRATOR_SERVICE));
		assertArrayEquals(new long[]{0, 800}, vibrator.getPattern());

		// iv_01 starts the timer: it hides itself, shows the stop view iv_02 and posts one
		// notification.
		v(R.id.iv_01).performClick();
		assertEquals(View.VISIBLE, v(R.id.iv_02).getVisibility());
		assertEquals(View.GONE, v(R.id.iv_01).getVisibility());
		NotificationManager nm = (NotificationManager) top.getSystemService(Application.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());

		// Message 1 on mHandler fires a reminder with the current static ring type; type 10 is
		// expected to vibrate 200 ms, pause 100 ms and vibrate 200 ms again.
		ViewTop.ringType = 10;
		top.mHandler.sendEmptyMessage(1);
		idle();
		assertArrayEquals(new long[]{0, 200, 100, 200}, vibrator.getPattern());

		// Init is reported as successful by hand before a spoken reminder is asked for.
		shadowOf(top.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		ViewTop.ringType = 11;
		top.timerSeconds = 120;
		top.mHandler.sendEmptyMessage(1);
		idle();
		// Type 11 speaks the elapsed time, so timerSeconds 120 is formatted as 120000 ms.
		assertEquals(AppUtils.formatDuration(120000, true, 4), shadowOf(top.tts).getLastSpokenText());

		ViewTop.ringType = 1;
		top.timerSeconds = 60;
		top.mHandler.sendEmptyMessage(1);
		idle();
		// Type 1 is expected to play a sound; the media info set before each test lets the player
		// start.
		assertTrue(top.mediaPlayer.isPlaying());
		// The clock is ticked by the running Timer's own thread; wait for a tick past the first second.
		for (int i = 0; i < 200 && "00:00".equals(text(top.timerLayout, R.id.tv_time)); i++) {
			Thread.sleep(50);
			idle();
		}
		// After at most 200 polls of 50 ms, about 10 s, the clock must have left 00:00.
		assertNotEquals("00:00", text(top.timerLayout, R.id.tv_time));

		// Stopping opens the editor for a new entry (-1) with the start time and elapsed duration,
		// removes the notification and clears timerRunning.
		v(R.id.iv_02).performClick();
		Intent edit = next();
		assertEquals(EditEntry.class.getName(), edit.getComponent().getClassName());
		assertEquals(-1L, edit.getLongExtra("mExtraEntryId", 0));
		assertTrue(Math.abs(System.currentTimeMillis() - edit.getLongExtra("mExtraEntryTimeS", 0)) < 60000);
		assertTrue(edit.getLongExtra("mExtraEntryTImeB", -1) >= 0);
		assertEquals(0, shadowOf(nm).size());
		assertFalse(top.timerRunning);
	}

	@Test
	public void backWhileRunningAsksHideOrClose() {
		top.timerLayout.findViewById(R.id.iv_01).performClick();
		top.onBackPressed();
		idle();
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		// Negative keeps the timer running and the screen open; neutral moves the task to the back
		// with the timer still running; positive stops the timer and finishes.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(top.timerRunning);
		assertFalse(top.isFinishing());
		top.onBackPressed();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(shadowOf(top).isTaskMovedToBack());
		assertTrue(top.timerRunning);
		top.onBackPressed();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(top.timerRunning);
		assertTrue(top.isFinishing());
	}

	@Test
	public void timetableAndEntries() {
		page(4, R.id.iv_view_ttb);
		assertTrue(((ViewGroup) top.timetableLayout.findViewById(R.id.ll_ttable)).getChildAt(0) instanceof ChartView);
		page(5, R.id.iv_view_ent);
		GridView grid = (GridView) top.entryLayout.findViewById(R.id.gv_01);
		assertEquals(3, grid.getAdapter().getCount());
		// The grid lists entries newest first, so position 0 holds the row inserted last.
		assertEquals(newestId, grid.getAdapter().getItemId(0));
		assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());   // a note, none
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, newestId);
		assertEquals(newestId, next().getLongExtra("mExtraEntryId", 0));
		// iv_add opens the editor with -1, as for a new entry.
		top.entryLayout.findViewById(R.id.iv_add).performClick();
		assertEquals(-1L, next().getLongExtra("mExtraEntryId", 0));
	}

	@Test
	public void menuAndShare() throws Exception {
		shadowOf(top).clickMenuItem(0);
		assertEquals(EditEntry.class.getName(), next().getComponent().getClassName());
		// Menu item 0 opens a new entry, 2 the settings and 1 the share dialog with four choices.
		shadowOf(top).clickMenuItem(2);
		assertEquals(MyPref.class.getName(), next().getComponent().getClassName());

		shadowOf(top).clickMenuItem(1);
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals(4, find(share.getWindow().getDecorView(), ListView.class).getAdapter().getCount());
		tapRow(share, 0);
		Intent send = awaitChooser();
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Row 0 shares the entries as text, newest first, so third comes before first.
		assertTrue(text.startsWith("[ENTRIES]") && text.indexOf("third") < text.indexOf("first"));

		shadowOf(top).clickMenuItem(1);
		// Row 1 shares a file written into MyApp.exportDir and passed as EXTRA_STREAM.
		tapRow(ShadowDialog.getLatestDialog(), 1);
		send = awaitChooser();
		File file = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(MyApp.exportDir), file.getParentFile());
		assertTrue(file.isFile());
	}

	Intent awaitChooser() throws InterruptedException {
		// Polls up to 100 times, 50 ms apart, because the chooser may start after the tap returns;
		// the shared intent is unwrapped from EXTRA_INTENT.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent chooser = next();
			if (chooser != null) {
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no chooser");
	}

	@Test
	public void csvColumnsUnderTheirTitles() {
		// Export format 1 is expected to give CSV with quoted column titles, and a third column
		// whose value is a quoted time beginning with HH:mm.
		top.exportFormat = 1;
		String[] lines = top.buildExportText().split("\n");
		assertTrue(lines[0].startsWith("\"Date\",\"Day\",\"Time\","));
		assertTrue(lines[1].split(",")[2].matches("\"\\d\\d:\\d\\d.*\""));
	}

	@Test
	public void storagePermissionDialog() {
		// The permission dialog is expected to be showing from the start, so it is the latest
		// alert dialog without any tap.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(top).getLastRequestedPermission().requestedPermissions[0]);
		// Request code 1 with result -1, PERMISSION_DENIED, and then 0, PERMISSION_GRANTED, each
		// produce their own toast.
		top.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
		assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
		top.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
		assertEquals("Permission granted.", ShadowToast.getTextOfLatestToast());
	}
}
