/*
 * Robolectric tests go through the settings screens by tapping list rows and answering their
 * dialogs, then check that the chosen values reach the main screen, the entry editor, the chart
 * and the files the app writes on start. Helpers find the preference list inside the activity's
 * fragment, tap a row by its title and read back its summary; texts() flattens every shown text so
 * an assertion can search a whole screen. Database rows are inserted directly when a screen needs
 * data. The crash test swaps the JVM's default exception handler and restores it afterwards,
 * because that handler is shared by everything running in the process.
 */
package com.bravavio.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.passcode.ViewPasscode;
import com.britenex.share.mod.pref.PrefAboutUs2;
import com.britenex.share.mod.pref.PrefDateTimeFormat;
import com.britenex.share.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The running test's application; prefs is its default shared preferences, where the passcode
	 * and promo code checks below read and write.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * Walks the view tree depth first and appends each TextView's text followed by '|'; Buttons
	 * and EditTexts count too, since they extend TextView. For texts A and B the result is A|B|,
	 * so a search for |B| matches only a whole text that follows another one.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static String texts(Activity a) { return texts(a.getWindow().getDecorView()); }

	private static ListView prefList(Activity a) {
		// Idling first lets the fragment transaction run; before that, findFragmentById may still
		// return null.
		idle();
		PreferenceFragment f = (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.fragment_content);
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

	/** Taps the settings row with this title, as the user does; returns its preference. */
	private static Preference tap(ListView lv, String title) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Preference p = (Preference) lv.getAdapter().getItem(i);
			// Titles are compared as strings; concatenating with an empty string turns a
			// CharSequence title into its text and a null title into the word null.
			if (title.equals("" + p.getTitle())) {
				// performItemClick is what a real tap on the row reaches, so the preference opens
				// its dialog or starts its intent just as it would for a user.
				lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
				idle();
				return p;
			}
		}
		// A missing title fails the test here instead of letting it go on with a null preference.
		throw new AssertionError("no row " + title);
	}

	private static String titles(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(((Preference) lv.getAdapter().getItem(i)).getTitle()).append('|');
		return sb.toString();
	}

	private static Preference choose(ListView lv, String title, int item) {
		Preference p = tap(lv, title);
		// The dialog's item index serves as both position and id; for the ring type list, index 11
		// selects Text-to-Speech.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
		idle();
		return p;
	}

	private static Preference type(ListView lv, String title, String text) {
		EditTextPreference p = (EditTextPreference) tap(lv, title);
		// The text goes into the preference's own EditText and OK commits it, as when a user types
		// and confirms.
		p.getEditText().setText(text);
		((AlertDialog) p.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return p;
	}

	private long insertEntryToday(int hour, int minute) {
		// The time is built from now with hour and minute replaced; -1 is passed for the three
		// fields before them.
		long time = DateTimeUtils.withDateAndTime(System.currentTimeMillis(), -1, -1, -1, hour, minute);
		DbAdapter db = new DbAdapter(ctx).open();
		// Empty note, type 3 and a 60000 ms duration; the time is used as both start and
		// timestamp.
		db.insert(time, "", 3, time, 0, 0, 60000);
		db.close();
		return time;
	}

	private static String read(String name) throws Exception {
		// Reads a file the app writes under MyApp.appDir, decoded as UTF-8.
		return new String(Files.readAllBytes(new File(MyApp.appDir, name).toPath()), "UTF-8");
	}

	@Test
	public void settingsChangeSummariesAndTheTimerAndNewEntryUseThem() {
		MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
		ListView lv = prefList(pref);
		String titles = titles(lv);
		// Each category title must appear as a whole row title, which is why the trailing '|' is
		// part of the search.
		for (String category : new String[]{"General settings", "Timer settings", "Entry settings", "About us ... BravaVio v1.0"})
			assertTrue(titles, titles.contains(category + "|"));

		// the last ring type, Text-to-Speech, has its own value
		assertEquals("Text-to-Speech", choose(lv, "Ring type", 11).getSummary());
		// Typed values get a unit in their summary: 30 becomes 30 seconds, and 5 becomes 5
		// minutes.
		assertEquals("30 seconds", type(lv, "Ring interval", "30").getSummary());
		assertEquals("5 minutes", type(lv, "Default duration (minutes)", "5").getSummary());

		// A new main screen is built so that it reads the saved ring type and interval into its
		// static fields.
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		assertEquals(11, ViewTop.ringType);
		assertEquals(30, ViewTop.ringInterval);
		assertEquals("Text-to-Speech", ((TextView) top.timerLayout.findViewById(R.id.tv_1000)).getText().toString());

		shadowOf(top).clickMenuItem(0);
		EditEntry edit = Robolectric.buildActivity(EditEntry.class, shadowOf(top).getNextStartedActivity()).setup().get();
		// The 5 minute default gives 5 × 60000 = 300000 ms for a new entry started from menu item
		// 0.
		assertEquals(5 * 60000L, edit.entry.duration);
	}

	@Test
	public void dateAndTimeFormatShowOnEntriesProjectEditorAndChart() {
		// 13:05 is chosen because the hour reads differently on the 12 hour and 24 hour clocks.
		long time = insertEntryToday(13, 5);
		String monthDay = new SimpleDateFormat("dd/MM").format(time);
		String fullDate = new SimpleDateFormat("dd/MM/yyyy").format(time);
		ActivityController<ViewTop> main = Robolectric.buildActivity(ViewTop.class).setup();
		main.get().findViewById(R.id.iv_view_ent).performClick();                // Entries tab
		idle();
		// Before any change, the entries page is expected to show the 12 hour form 01:05p and no
		// day/month text.
		assertTrue(texts(main.get()).contains("01:05p, "));
		assertFalse(texts(main.get()).contains(monthDay));
		// Pausing leaves the main screen as opening settings would; the resume below must pick up
		// the new formats.
		main.pause();

		MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
		tap(prefList(pref), "Date and time format");
		// The format screen is started from the intent that tapping its row produced.
		PrefDateTimeFormat format = Robolectric.buildActivity(PrefDateTimeFormat.class, shadowOf(pref).getNextStartedActivity()).setup().get();
		ListView lv = prefList(format);
		// Without the mExtraIncludeCurrency extra the currency row is not offered.
		assertFalse(titles(lv).contains("Currency symbol"));
		// Summaries show a sample date and time in the chosen format: item 2 gives day/month/year
		// and item 1 the 24 hour clock.
		assertEquals("31/12/2010", choose(lv, "Date format", 2).getSummary());
		assertEquals("23:59", choose(lv, "Time format", 1).getSummary());

		ViewTop top = main.resume().get();                                       // back on the main screen
		idle();
		// The project page is a separate layout, so its texts are appended to those of the window.
		String shown = texts(top) + texts(top.pjtLayout);
		assertTrue(shown, shown.contains("|" + monthDay + "|") && shown.contains("13:05, "));  // entries page
		assertTrue(shown, shown.contains("|" + fullDate + ", "));             // project page

		final StringBuilder drawn = new StringBuilder();
		View chart = ((ViewGroup) top.timetableLayout.findViewById(R.id.ll_ttable)).getChildAt(0);
		// A Canvas subclass records every string the chart draws instead of checking pixels, so
		// only text is compared, not position.
		chart.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
			@Override public void drawText(String text, float x, float y, Paint paint) { drawn.append(text).append('|'); }
		});
		assertTrue(drawn.toString(), drawn.toString().contains("13:05|"));                   // chart
		// The chart's date labels are expected in d/M form, without leading zeros, so 5 March
		// shows as 5/3 rather than 05/03.
		assertTrue(drawn.toString(), drawn.toString().contains(new SimpleDateFormat("d/M").format(time) + "|"));

		GridView entries = (GridView) top.entryLayout.findViewById(R.id.gv_01);   // the editor
		// Tapping the first grid item starts the editor for that entry, which is then checked for
		// the new formats.
		entries.performItemClick(null, 0, entries.getItemIdAtPosition(0));
		String editor = texts(Robolectric.buildActivity(EditEntry.class, shadowOf(top).getNextStartedActivity()).setup().get());
		assertTrue(editor, editor.contains(fullDate + ", ") && editor.contains("13:05"));
	}

	@Test
	public void currencyIsOfferedOnlyWhenAskedAndLoadedBack() {
		// With this extra set, the format screen also offers a currency symbol.
		Intent i = new Intent(ctx, PrefDateTimeFormat.class).putExtra("mExtraIncludeCurrency", true);
		ListView lv = prefList(Robolectric.buildActivity(PrefDateTimeFormat.class, i).setup().get());
		assertEquals("EUR", type(lv, "Currency symbol", "EUR").getSummary());
		// The typed symbol is expected in MyApp.currencySymbol at once, without a restart.
		assertEquals("EUR", MyApp.currencySymbol);
	}

	@Test
	public void aboutRateMoreAppsWriteAndShareStartTheirIntents() throws Exception {
		MyPref pref = Robolectric.buildActivity(MyPref.class).setup().get();
		ListView lv = prefList(pref);
		tap(lv, "About");
		Intent about = shadowOf(pref).getNextStartedActivity();
		assertEquals(PrefAboutUs2.class.getName(), about.getComponent().getClassName());
		String shown = texts(Robolectric.buildActivity(PrefAboutUs2.class, about).setup().get());
		// The about page shows the version line and the app's package name.
		assertTrue(shown, shown.contains("BravaVio v1.0|") && shown.contains("Package: com.britenex.bravavio"));

		tap(lv, "Rate this app");
		// Rate this app is expected to open the store's details page for the app's package, and
		// More apps a publisher search.
		assertEquals("market://details?id=com.britenex.bravavio", shadowOf(pref).getNextStartedActivity().getDataString());
		tap(lv, "More apps");
		assertTrue(shadowOf(pref).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		tap(lv, "Write to the developer");
		Intent mail = shadowOf(pref).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail intent carries recipients and a body that includes device info.
		assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("device info"));
		tap(lv, "Tell a friend");
		Intent share = shadowOf(pref).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.britenex.bravavio"));
		// match() returns a negative code when the filter does not match, so a result of 0 or more
		// means a plain-text share target can receive this intent.
		assertTrue(new IntentFilter(Intent.ACTION_SEND, "text/plain").match(ctx.getContentResolver(), share, false, "") >= 0);
	}

	@Test
	public void firstStartMakesFoldersLogAndPromoCodeThatASecondStartKeeps() throws Exception {
		// One entry is inserted first so the environment log has a record count to report.
		insertEntryToday(9, 0);
		Robolectric.buildActivity(ViewTop.class).setup().get().finish();
		for (String dir : new String[]{MyApp.appDir, MyApp.exportDir, MyApp.backupDir})
			assertTrue(dir, new File(dir).isDirectory());
		// log_environment.txt is expected to list record counts, with 1 under f002 after the
		// single insert, and the state of the RECORD_AUDIO permission.
		String log = read("log_environment.txt");
		assertTrue(log, log.contains("Check 2100: Table record count") && log.contains(" . f002: 1\n"));
		assertTrue(log, log.contains(" . android.permission.RECORD_AUDIO: "));
		String code = prefs.getString("pref_key_promo_code", "");
		// The first start saves an 8 character promo code.
		assertEquals(8, code.length());

		// A second start must keep the stored code and write it into the log.
		Robolectric.buildActivity(ViewTop.class).setup().get();
		assertEquals(code, prefs.getString("pref_key_promo_code", ""));
		assertTrue(read("log_environment.txt").contains(" . code: " + code));
	}

	@Test
	public void uncaughtExceptionIsLoggedOnceAndHandedOn() throws Exception {
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handed = new ArrayList<>();
		// The default handler is replaced with one that records what it receives, so the test can
		// see what the app's handler passes on.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
		try {
			Robolectric.buildActivity(ViewTop.class).setup().get().finish();
			// Two starts install the app's handler twice; if the second wrapped the first, the
			// crash would be logged and handed on twice.
			Robolectric.buildActivity(ViewTop.class).setup();   // a second screen replaces, not chains
			// A thread with no handler of its own sends its uncaught exception to the default
			// handler.
			Thread thread = new Thread(() -> { throw new IllegalStateException("crash-7"); });
			thread.start();
			thread.join();
		} finally {
			// Restored in finally, since the default handler is JVM-wide and would otherwise
			// affect later tests.
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
		// Exactly one exception reached the recording handler, so it was handed on once.
		assertEquals("[java.lang.IllegalStateException: crash-7]", handed.toString());
		String log = read("log_crash.txt");
		// Equal first and last indices mean crash-7 occurs at most once; the next line proves it
		// occurs at all.
		assertEquals(log.indexOf("crash-7"), log.lastIndexOf("crash-7"));
		assertTrue(log, log.contains("java.lang.IllegalStateException: crash-7"));
	}

	@Test
	public void passcodeLocksTheStartUntilTheRightCode() {
		// commit() writes synchronously, so the passcode is stored before the main screen is
		// created.
		prefs.edit().putString("lock_passcode", "1234").commit();
		// Only create() runs, since the screen is expected to finish there and hand over to the
		// lock screen.
		ViewTop top = Robolectric.buildActivity(ViewTop.class).create().get();
		assertTrue(top.isFinishing());
		Intent lockIntent = shadowOf(top).getNextStartedActivity();
		assertEquals(ViewPasscode.class.getName(), lockIntent.getComponent().getClassName());
		assertEquals(0, lockIntent.getIntExtra("mExtraMode", -1));

		ViewPasscode lock = Robolectric.buildActivity(ViewPasscode.class, lockIntent).setup().get();
		View root = lock.getWindow().getDecorView();
		// The lock layout is searched by type, taking the first EditText and the first Button in
		// the tree.
		EditText code = find(root, EditText.class);
		Button ok = find(root, Button.class);
		code.setText("0000");
		ok.performClick();
		// A wrong code keeps the lock open, starts nothing and shows a message.
		assertFalse(lock.isFinishing());
		assertNull(shadowOf(lock).getNextStartedActivity());
		assertTrue(texts(lock).contains("Wrong passcode"));

		code.setText("1234");
		ok.performClick();
		assertTrue(lock.isFinishing());
		Intent main = shadowOf(lock).getNextStartedActivity();
		assertEquals(ViewTop.class.getName(), main.getComponent().getClassName());
		// The main screen started by the lock must not lock itself again.
		assertFalse(Robolectric.buildActivity(ViewTop.class, main).setup().get().isFinishing());
	}

	/**
	 * Depth-first search that returns the first view of the given type in child order, or null
	 * when the tree has none.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}
}
