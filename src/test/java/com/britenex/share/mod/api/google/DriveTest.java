/*
 * Runs the app's Google link, Drive backup screen, share-to-Drive and scheduled backup service end
 * to end under Robolectric, against a LocalDrive server that each test starts empty. setUp starts
 * it and publishes its root through a system property, and tearDown stops it. Most tests link
 * first through consent, which fetches the consent page over HTTP and feeds its redirect to the
 * auth screen. driveFiles then reads back what reached Drive through the app's own DriveClient and
 * BackupFolders. waitFor pumps the main looper so that background work and its toasts can land.
 */
package com.britenex.share.mod.api.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bravavio.ui.PrefBackupGdrive;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupServiceGdrive10;
import com.britenex.bravavio.mod.export.BackupFolders;
import com.britenex.share.mod.pref.PrefAccounts;

import localdrive.LocalDrive;

import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The Google link, the Drive backup screen, export to Drive and the scheduled upload, against the
// local Drive stand-in (stubs/localdrive) that the system property bravavio.drive.root points at.
@RunWith(RobolectricTestRunner.class)
public class DriveTest {

	LocalDrive drive = new LocalDrive();
	Context context;

	@Before
	public void setUp() throws Exception {
		drive.start(0);
		System.setProperty("bravavio.drive.root", drive.root());
		context = RuntimeEnvironment.getApplication();
		// the folders the start-up check makes
		new File(MyApp.backupDir).mkdirs();
		new File(MyApp.exportDir).mkdirs();
	}

	@After
	public void tearDown() {
		drive.stop();
		// System properties are JVM-wide, so the property is cleared to keep it from carrying into
		// later tests run in the same process.
		System.clearProperty("bravavio.drive.root");
	}

	/**
	 * Polls up to 1500 times, 20 ms apart (about 30 s of sleep), idling the main looper each round
	 * so that posted results get delivered. The final call asserts, so a condition still false
	 * fails with "timed out" instead of returning quietly.
	 */
	static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 1500 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", cond.call());
	}

	// the host's part: opens the consent page the screen loaded, follows "Allow" to the redirect
	// (its state replaced when given) and hands that to the screen's WebViewClient
	void consent(AuthActivityGoogle2 auth, String state) throws Exception {
		String page;
		// Does a real HTTP fetch of the URL the auth screen last loaded into its WebView.
		try (InputStream in = new URL(shadowOf(auth.webView).getLastLoadedUrl()).openStream()) {
			// The "\A" delimiter makes the whole stream one token, so next() returns the full
			// page.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// Only the first href on the page is followed.
		Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		assertTrue(m.find());
		// The link comes from an HTML attribute, so escaped ampersands are restored before the
		// query is used.
		String redirect = m.group(1).replace("&amp;", "&");
		// Every state value is replaced, e.g. "...&state=abc&code=x" becomes
		// "...&state=forged&code=x".
		if (state != null) redirect = redirect.replaceAll("state=[^&]*", "state=" + state);
		// The shadow WebView navigates nowhere by itself, so the redirect is handed straight to
		// the client's onPageStarted.
		shadowOf(auth.webView).getWebViewClient().onPageStarted(auth.webView, redirect, null);
		// Both the accepted and the refused redirect are expected to end with the auth activity
		// finishing.
		waitFor(() -> auth.isFinishing());
	}

	void link() throws Exception {
		consent(Robolectric.buildActivity(AuthActivityGoogle2.class).setup().get(), null);
	}

	// what the app keeps on Drive: the folder ids and the files in the given one
	List<DriveFile> driveFiles(String folder) {
		// connect turns the stored refresh token into accessToken, so this only works after a
		// link.
		DriveClient auth = new DriveClient(context);
		auth.connect();
		BackupFolders folders = new BackupFolders(auth.accessToken);
		folders.loadBaseFolders("BravaVio", BackupFolders.folderNames);
		// A Drive query for the files whose parent is the named folder, leaving out trashed ones.
		return folders.listFilesByQuery("'" + folders.folderIds.get(folder) + "' in parents and trashed=false");
	}

	@Test
	public void linkFromSettingsAndUnlink() throws Exception {
		// This is the same extra that the backup screen sends when it asks for a sign-in.
		ActivityController<PrefAccounts> prefs = Robolectric.buildActivity(PrefAccounts.class,
				new Intent(context, PrefAccounts.class).putExtra("mExtraGlOa", true)).setup();
		// The first Button found depth-first is taken as the link button.
		Button button = button(prefs.get().getWindow().getDecorView());
		assertEquals("Link Google", button.getText().toString());
		button.performClick();
		// The click only starts the auth activity, and consent builds it from this intent.
		Intent started = shadowOf(prefs.get()).getNextStartedActivity();
		assertEquals(AuthActivityGoogle2.class.getName(), started.getComponent().getClassName());

		// a redirect that does not bring back the state sent is refused, nothing is kept
		consent(Robolectric.buildActivity(AuthActivityGoogle2.class, started).setup().get(), "forged");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error. 399"));
		assertFalse(new DriveClient(context).linked);

		consent(Robolectric.buildActivity(AuthActivityGoogle2.class, started).setup().get(), null);
		assertEquals("Link established to Google", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getString(DriveClient.PREF_REFRESH_TOKEN, "").length() > 0);
		// pause and resume make the screen re-read the link so that the button is relabelled.
		prefs.pause().resume();
		assertEquals("Unlink Google", button.getText().toString());

		// The same button now unlinks in place, without starting anything.
		button.performClick();
		assertFalse(new DriveClient(context).linked);
		assertEquals("Link Google", button.getText().toString());
	}

	/**
	 * Depth-first search that returns v itself when it is a Button, or else the first Button among
	 * its descendants, or null when there is none.
	 */
	static Button button(View v) {
		if (v instanceof Button) return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i));
			if (b != null) return b;
		}
		return null;
	}

	@Test
	public void backupScreenCreatesRestoresAndDeletes() throws Exception {
		ActivityController<PrefBackupGdrive> off = Robolectric.buildActivity(PrefBackupGdrive.class).setup();
		// While unlinked, item 0 (create backup) is hidden, and item 1 leads to the account
		// screen.
		assertFalse(shadowOf(off.get()).getOptionsMenu().findItem(0).isVisible());
		shadowOf(off.get()).clickMenuItem(1);
		Intent signIn = shadowOf(off.get()).getNextStartedActivity();
		assertEquals(PrefAccounts.class.getName(), signIn.getComponent().getClassName());
		assertTrue(signIn.getBooleanExtra("mExtraGlOa", false));

		link();
		// The screen was created before the link, so it resumes to pick the link up, and the idle
		// lets the menu refresh.
		off.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(off.get()).getOptionsMenu().findItem(0).isVisible());
		DbAdapter db = new DbAdapter(context).open();
		// One row goes in before the backup. A second row is added after it, so the restore must
		// bring the count from 2 back to 1.
		db.insert(1000, "kept", 3, 1000, 2000, 1500, 1000);
		db.close();
		PrefBackupGdrive screen = off.get();
		ListView list = (ListView) screen.findViewById(com.bravavio.ui.R.id.lv_01);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, driveFiles("export").size());

		shadowOf(screen).clickMenuItem(0);
		// The list growing to one row signals that the upload finished.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Backup file created", ShadowToast.getTextOfLatestToast());
		DriveFile backup = driveFiles("backup").get(0);
		assertTrue(backup.title.endsWith(".msz"));

		db = new DbAdapter(context).open();
		db.insert(5000, "later", 4, 5000, 9000, 6000, 4000);
		assertEquals(2, db.fetchOrdered(new String[] { "_id" }, "_id").getCount());
		db.close();
		chooseAndConfirm(list, 0);
		// The restore is complete once the dialog's positive button reads the restart label.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.getText().toString().equals(context.getString(com.bravavio.ui.R.string.share_restart)));
		db = new DbAdapter(context).open();
		assertEquals(1, db.fetchOrdered(new String[] { "_id" }, "_id").getCount());
		db.close();

		chooseAndConfirm(list, 1);
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, driveFiles("backup").size());

		// without the backup folder the copy fails, and the toast tells so
		for (File f : new File(MyApp.backupDir).listFiles()) f.delete();
		new File(MyApp.backupDir).delete();
		// Reset so that the wait below only matches a toast from this attempt.
		ShadowToast.reset();
		shadowOf(screen).clickMenuItem(0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Cannot create backup file"));
	}

	// taps the first backup, picks restore (0) or delete (1) and confirms
	void chooseAndConfirm(ListView list, int action) {
		// A tap on row 0 opens the action list. Picking an action opens a confirm dialog, which by
		// then is the latest dialog.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, action, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void shareToDriveDocumentAndSpreadsheet() throws Exception {
		// linked while the main screen is open: the first share takes the link up, the next exports
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		link();
		shareAs(top, 2);
		// Nothing is started, because a link now exists.
		assertNull(shadowOf(top).getNextStartedActivity());
		assertEquals("Google Drive link found. Please try again.", ShadowToast.getTextOfLatestToast());
		shareAs(top, 2);
		String success = context.getString(com.bravavio.ui.R.string.share_m_exp1_gdoc_success);
		waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		// Row 2 of the share list exports a document, stored as text/html.
		assertEquals("text/html", driveFiles("export").get(0).mimeType);

		shareAs(top, 3);
		waitFor(() -> driveFiles("export").size() == 2);
		// Row 3 exports a spreadsheet as text/csv, expected at index 1 after the document.
		assertEquals("text/csv", driveFiles("export").get(1).mimeType);

		// With the server stopped, the next export fails with the error toast.
		drive.stop();
		shareAs(top, 3);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Export failed.\n998/"));
	}

	void shareAs(ViewTop top, int which) {
		// Reset so that each share is judged only by the toasts it causes.
		ShadowToast.reset();
		shadowOf(top).clickMenuItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, 0);
	}

	@Test
	public void notLinkedRevokedOrRefused() throws Exception {
		// share to Drive without a link opens the link screen instead
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		// With no link, a share to Drive starts the auth activity instead of exporting.
		shareAs(top, 2);
		assertEquals(AuthActivityGoogle2.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

		// a revoked link: the token endpoint's reason comes through
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(DriveClient.PREF_REFRESH_TOKEN, "revoked").commit();
		DriveClient auth = new DriveClient(context);
		auth.connect();
		assertEquals(400, auth.errorCode);
		assertEquals("Token has been expired or revoked.", auth.errorMessage);

		// Drive refuses a token it did not give, with the hint to relink
		BackupFolders folders = new BackupFolders("stale");
		folders.loadBaseFolders("BravaVio", BackupFolders.folderNames);
		assertEquals(401, folders.errorCode);
		assertTrue(folders.errorMessage.contains("reset the Google link"));
	}

	@Test
	public void containerFolderOnALaterPage() throws Exception {
		// Drive lists 100 items a page; the app's folders, made after 100 others, are on the second
		link();
		DriveClient auth = new DriveClient(context);
		auth.connect();
		BackupFolders folders = new BackupFolders(auth.accessToken);
		// A hundred folders fill the first listing page before the app's folders exist.
		for (int i = 0; i < 100; i++) folders.createFolder("root", "other " + i);
		folders.loadBaseFolders("BravaVio", BackupFolders.folderNames);
		Map<String, String> first = folders.folderIds;
		// A second load must find the same ids rather than make new folders, which needs the
		// second page to be read.
		folders.loadBaseFolders("BravaVio", BackupFolders.folderNames);
		assertEquals(first, folders.folderIds);
	}

	@Test
	public void metadataForAFileWithoutParents() throws Exception {
		// a file shared with the user lists no parents; its metadata goes to the drive root
		DriveFile shared = new DriveFile((Map) new JSONParser().parse("{\"id\":\"s1\",\"title\":\"shared.msz\"}"));
		assertTrue(shared.toJson().contains("\"parents\":[{\"id\":\"root\"}]"));
	}

	@Test
	public void onlineBackupUploadsOnSchedule() throws Exception {
		link();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("key_backup_online1", 1).commit();
		// With the preference set, one start command with backup type 0 is expected to put one
		// .msz backup on Drive.
		Robolectric.buildService(BackupServiceGdrive10.class, new Intent().putExtra("mExtraBackupType", 0)).create().startCommand(0, 1);
		waitFor(() -> driveFiles("backup").size() == 1);
		assertTrue(driveFiles("backup").get(0).title.endsWith(".msz"));
	}
}
