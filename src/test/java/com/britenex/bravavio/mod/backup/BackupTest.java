/*
 * Robolectric tests for local backup, restore and delete through PrefBackupLocal11, for
 * auto-backup scheduling through PrefBackupConfig10, and for the backup service and log viewer.
 * setUp empties the backup folder and the log, then inserts three entries. entries() renders the
 * table as text so a test can compare it before and after a restore, and changeEntries alters it
 * in a way that any restore must undo. Lists and backups finish asynchronously, so tests call
 * waitFor, which idles the main looper while polling. The dialog helpers act on the most recently
 * shown AlertDialog, so each must run right after the click that opens it.
 */
package com.britenex.bravavio.mod.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravavio.ui.PrefBackupConfig10;
import com.bravavio.ui.PrefBackupLocal11;
import com.bravavio.ui.R;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.UnzipUtils;
import com.britenex.share.utils.ViewLogfile;
import com.britenex.share.utils.ZipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	Context context;
	File dir = new File(MyApp.backupDir);

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The folder is fixed per class loading: clear what an earlier test left there.
		dir.mkdirs();
		for (File f : dir.listFiles()) f.delete();
		// The log is removed so that log() checks only what the current test wrote.
		new File(BackupManager.backupLogFile).delete();
		DbAdapter db = new DbAdapter(context).open();
		db.insert(1000, "first", 3, 1000, 2000, 1500, 1000);
		// This text holds markup characters and both quote kinds, so a restore from the XML copy
		// must escape and unescape them to match the "before" text.
		db.insert(5000, "a<b & \"c\" 'd'", 4, 5000, 9000, 6000, 4000);
		db.insert(9000, "third", 5, 9000, 9500, 9200, 500);
		db.close();
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		// Runs up to 1500 rounds of a looper idle and a 20 ms sleep, about 30 seconds in all.
		// Idling runs callbacks that worker threads post to the main thread. The final check
		// reports "timed out" if the condition is still false.
		for (int i = 0; i < 1500 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.call());
	}

	String entries() {
		DbAdapter db = new DbAdapter(context).open();
		// Each row becomes "_id inte02 text01 real01" on its own line, ordered by _id, so row
		// order and values are compared together.
		Cursor c = db.fetchOrdered(new String[] { "_id", "inte02", "text01", "real01" }, "_id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getLong(0)).append(' ').append(c.getLong(1)).append(' ').append(c.getString(2)).append(' ').append(c.getDouble(3)).append('\n');
		c.close();
		db.close();
		return sb.toString();
	}

	void changeEntries() {
		DbAdapter db = new DbAdapter(context).open();
		// Deletes row 1, rewrites row 2 and adds a fourth row. A restored table that equals
		// "before" therefore proves that all three changes were undone.
		db.deleteById(1);
		db.update(2, 5000, "changed", 1, 5000, 9000, 6000, 4000);
		db.insert(12000, "new", 2, 12000, 13000, 12500, 1000);
		db.close();
	}

	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Assumes the latest dialog is a confirmation with an OK button; otherwise getButton or
		// performClick fails.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Depth-first search that returns the first ListView in child order, or null when the tree has
	 * none.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Taps the row of the backup list, then the action in the menu dialog, then OK. */
	static void chooseAction(PrefBackupLocal11 a, int row, int action) {
		shadowOf(findList(a.getWindow().getDecorView())).performItemClick(row);
		// The menu is a second dialog, so its own window is searched for the list. The tests use
		// action 0 to restore and action 1 to delete.
		shadowOf(findList(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())).performItemClick(action);
		confirm();
	}

	PrefBackupLocal11 startLocal(final int rows) throws Exception {
		Intent i = new Intent(context, PrefBackupLocal11.class).putExtra("mExtraBackupMode", 2);
		final PrefBackupLocal11 a = Robolectric.buildActivity(PrefBackupLocal11.class, i).setup().get();
		// The list is filled after setup, so the helper waits for the expected row count rather
		// than reading it at once.
		waitFor(() -> findList(a.getWindow().getDecorView()).getCount() == rows);
		return a;
	}

	static String row(Activity a, int i) {
		return findList(a.getWindow().getDecorView()).getItemAtPosition(i).toString();
	}

	String log() throws Exception {
		// Reads the whole log file as UTF-8 and fails if no log was written.
		return new String(java.nio.file.Files.readAllBytes(new File(BackupManager.backupLogFile).toPath()), "UTF-8");
	}

	@Test
	public void createRestoreByDataAndDelete() throws Exception {
		String before = entries();
		// An empty file with a name dated 2000, used to check where older backups sort in the
		// list.
		File old = new File(dir, "2000-01-01_000000_manual.msz");
		old.createNewFile();
		PrefBackupLocal11 a = startLocal(1);

		// Menu item 0, once confirmed, makes a new backup. The list then grows from 1 row to 2.
		shadowOf(a).clickMenuItem(0);
		confirm();
		waitFor(() -> findList(a.getWindow().getDecorView()).getCount() == 2);
		String name = row(a, 0);
		assertTrue(name, name.endsWith("_manual.msz") && new File(dir, name).isFile());
		// The new backup takes row 0 and the 2000 file moves to row 1, so the list shows the
		// newest first.
		assertEquals(old.getName(), row(a, 1));

		changeEntries();
		// Restores from the new backup. The activity finishes, the table matches its state when
		// the backup was made, the log reads "restore mode: 0", ViewTop is started next and
		// key_backup_skip_auto is set.
		chooseAction(a, 0, 0);
		waitFor(a::isFinishing);
		assertEquals(before, entries());
		assertTrue(log().contains("restore mode: 0"));
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewTop.class.getName(), main.getComponent().getClassName());
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_backup_skip_auto", false));
		// The unzipped parts are gone; data.tmp is the copy of the database before the restore.
		assertEquals(3, dir.list().length);
		assertTrue(new File(dir, "data.tmp").isFile());

		// another backup made in the same second stays when this one is deleted
		File twin = new File(dir, name.replace("_manual", "_auto"));
		twin.createNewFile();
		// The three rows are the manual backup, its twin and the 2000 file. data.tmp is not among
		// them.
		PrefBackupLocal11 b = startLocal(3);
		// Deletes row 0, the manual backup. Only that file must go, even though the twin shares
		// its time prefix.
		chooseAction(b, 0, 1);
		waitFor(() -> findList(b.getWindow().getDecorView()).getCount() == 2);
		assertFalse(new File(dir, name).exists());
		assertTrue(twin.isFile());
		assertEquals(old.getName(), row(b, 1));
	}

	@Test
	public void restoreByXmlWhenMadeOnAnotherSystem() throws Exception {
		String before = entries();
		// Makes an automatic backup file directly. Its name ends in "_auto.msz", which the next
		// lines rely on.
		File msz = new BackupManager(context, 1).createBackup(1);
		// Another device's .inf: the raw copy must not be used.
		UnzipUtils.unzipFile(msz);
		// root is the archive path without "_auto.msz". The test expects the archive to unpack to
		// root plus .inf, .data and .xml beside it.
		String root = msz.getPath().replace("_auto.msz", "");
		FileWriter w = new FileWriter(root + ".inf");
		w.write("device=Other phone\n");
		w.close();
		ZipUtils.zipFiles(msz, new String[] { root + ".inf", root + ".data", root + ".xml" });
		// The loose parts are removed so that the archive is the only file, which the final count
		// of 1 checks.
		for (String s : new String[] { ".inf", ".data", ".xml" }) new File(root + s).delete();

		changeEntries();
		PrefBackupLocal11 a = startLocal(1);
		chooseAction(a, 0, 0);
		waitFor(a::isFinishing);
		assertEquals(before, entries());
		// With the .inf naming another device, the restore must take the XML path and log "restore
		// mode: 1". It must also leave nothing but the archive in the folder.
		assertTrue(log().contains("restore mode: 1"));
		assertEquals(1, dir.list().length);
	}

	@Test
	public void restoringNonBackupFailsAndKeepsData() throws Exception {
		String before = entries();
		// A backup-named file that is plain text. Unzipping it must fail before any table changes.
		FileWriter w = new FileWriter(new File(dir, "2001-01-01_000000_manual.msz"));
		w.write("SQLite format 3 but not a backup");
		w.close();
		PrefBackupLocal11 a = startLocal(1);
		chooseAction(a, 0, 0);
		waitFor(a::isFinishing);
		// The failure is shown as a toast, the activity still finishes, no other activity is
		// started and the entries stay as they were.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("220. Unzip failed"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(before, entries());

		// An .xml whose header names another app is refused before any table is touched.
		File xml = new File(dir, "other.xml");
		w = new FileWriter(xml);
		w.write("<?xml version=\"1.0\"?>\n<database path=\"/data/com.other.app/databases/data\"></database>");
		w.close();
		BackupManager m = new BackupManager(context, 1);
		m.restoreXml(xml.getPath());
		// restoreXml sets resultCode instead of throwing, and 401 is the value expected for this
		// header.
		assertEquals(401, m.resultCode);
		assertEquals(before, entries());
	}

	@Test
	public void adapterAnswersAfterCopyingTheDataFileOutAndIn() throws Exception {
		DbAdapter db = new DbAdapter(context).open();
		String copy = new File(dir, "copy.data").getPath();
		// Copies the data file out and back in while the same adapter stays open. It must still
		// count 3 rows in f002 after each step.
		assertTrue(db.exportDatabase(db.getPath(), copy));
		assertEquals(3, db.count("f002", null));
		assertTrue(db.importDatabase(copy, db.getPath()));
		assertEquals(3, db.count("f002", null));
		db.close();
	}

	@Test
	public void startWhileABackupRunsLeavesTheServiceToIt() throws Exception {
		Intent si = new Intent(context, BackupServiceGdrive10.class).putExtra("mExtraBackupType", 1);
		BackupServiceGdrive10 s = Robolectric.buildService(BackupServiceGdrive10.class, si).create().get();
		s.running = true;   // an earlier backup is still on its worker thread
		// With running set, a second start command must write "Backup Skipped" and must not stop
		// the service, which leaves the earlier backup to finish.
		s.onStartCommand(si, 0, 2);
		assertTrue(log().contains("Backup Skipped"));
		assertFalse(shadowOf(s).isStoppedBySelf());
	}

	@Test
	public void autoBackupScheduleServiceAndLog() throws Exception {
		Intent i = new Intent(context, PrefBackupConfig10.class).putExtra("mExtraEnableOnline", true).putExtra("mExtraIncludePhoto", false);
		PrefBackupConfig10 c = Robolectric.buildActivity(PrefBackupConfig10.class, i).setup().get();
		PreferenceFragment f = (PreferenceFragment) c.getFragmentManager().findFragmentById(R.id.fragment_content);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		ListView rows = findList(f.getView());
		// The first click on row 0 must schedule a repeating alarm one day apart. The same click
		// at the end must clear every alarm and log "Enabled: false".
		shadowOf(rows).performItemClick(0);
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(am).peekNextScheduledAlarm().interval);
		shadowOf(rows).performItemClick(1);
		// The looper is idled so that the dialog opened by the click exists before it is read. It
		// is idled again so the chosen item is applied.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Item 2 of the interval dialog gives a seven-day alarm and the summary "Weekly".
		assertEquals(7 * AlarmManager.INTERVAL_DAY, shadowOf(am).peekNextScheduledAlarm().interval);
		assertEquals("Weekly", f.findPreference("backup_interval").getSummary());
		shadowOf(rows).performItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();
		// Item 0 of the row-3 dialog is expected to log "Max backup files: 3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(rows).performItemClick(0);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertTrue(log(), log().contains("Interval: Weekly") && log().contains("Max backup files: 3") && log().contains("Enabled: false"));

		// Three older backups; a change on the main screen, then leaving it, starts the service.
		for (int n = 1; n <= 3; n++) {
			File f2 = new File(dir, "2000-01-0" + n + "_000000_manual.msz");
			f2.createNewFile();
			// The modified time is put an hour back so that these files count as older than the
			// backup about to be made.
			f2.setLastModified(System.currentTimeMillis() - 3600000);
		}
		org.robolectric.android.controller.ActivityController<ViewTop> top = Robolectric.buildActivity(ViewTop.class).setup();
		changeEntries();
		// Changing entries while ViewTop is open and then tearing it down must start
		// BackupServiceGdrive10.
		top.pause().stop().destroy();
		Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BackupServiceGdrive10.class.getName(), si.getComponent().getClassName());
		BackupServiceGdrive10 s = Robolectric.buildService(BackupServiceGdrive10.class, si).create().startCommand(0, 1).get();
		// The service stops itself when the backup ends. That stop is the signal that the cleanup
		// has finished.
		waitFor(() -> shadowOf(s).isStoppedBySelf());
		String[] left = dir.list();
		// The names sort by date, so the 2000 files come before the new one, whose name starts
		// with the current year. The new _auto backup is therefore last.
		java.util.Arrays.sort(left);
		assertEquals(3, left.length);
		assertTrue(left[2].endsWith("_auto.msz"));
		// Three old files plus one new one exceed the limit of 3 by one, so the oldest,
		// 2000-01-01, is removed and the log reads "old backups removed: 1".
		assertEquals("2000-01-02_000000_manual.msz", left[0]);

		Intent li = new Intent(context, ViewLogfile.class).putExtra("mExtraLogFile", BackupManager.backupLogFile).putExtra("mExtraLogTitle", "Backup");
		ViewLogfile v = Robolectric.buildActivity(ViewLogfile.class, li).setup().get();
		assertEquals("Backup", v.getTitle().toString());
		// The log text is the first child of the first child of fragment_content. The check needs
		// lines from the schedule change, the automatic start and the cleanup.
		String shown = ((TextView) ((ViewGroup) ((ViewGroup) v.findViewById(R.id.fragment_content)).getChildAt(0)).getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("Backup schedule changed") && shown.contains("Backup start by auto") && shown.contains("old backups removed: 1"));
	}
}
