/*
 * Lists backups kept on Google Drive and lets the user create, restore or delete them. Each task
 * shows a cancelable progress dialog and starts its own worker thread. Shared fields such as
 * backupFiles, selectedIndex, errorCode, errorMessage and message carry data between those
 * threads, handler and the dialogs. onResume creates a new DriveClient each time and checks the
 * Drive folders only when it is linked. Tapping a list row leads to an action menu, and
 * onActionChosen routes the chosen action to a confirmation dialog.
 */
package com.bravavio.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.bravavio.mod.export.BackupFolders;
import com.britenex.bravavio.picker.PathPicker;
import com.britenex.share.ShareIntents;
import com.britenex.share.mod.api.google.DriveClient;
import com.britenex.share.mod.api.google.DriveFile;
import com.britenex.share.mod.backup.BackupListAdapter;
import com.britenex.share.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrefBackupGdrive extends AppCompatActivity {

	/**
	 * These fields are shared between the worker threads, handler and dialogs; errorCode and
	 * errorMessage feed showRestoreFailed.
	 */
	boolean						restoring		= false;
	int							errorCode		= 0;
	String						errorMessage	= "";
	boolean						cancelled		= false;
	String						message			= "";

	BackupManager				backupManager;
	PathPicker					backupOptions;
	int							selectedIndex;
	DriveClient					tokenStore;
	BackupFolders				driveClient;
	ArrayList<DriveFile>		backupFiles;
	Toolbar toolbar;

	ProgressDialog				progressDialog;

	private ProgressBar			progressBar;
	private ListView			backupList;

	private final static int[]	messageIds		= { R.string.share_m_backup_transfer_lite_xml_msg,
			R.string.share_m_backup_transfer_demo_xml_msg,
			R.string.share_m_backup_restore_xml_msg,
			R.string.share_m_backup_transfer_demo_xml_msg							};

	private boolean				advancedMode;

	private SharedPreferences	prefs;
	private SharedPreferences.Editor	prefsEditor;

	final Handler				handler			= new PrefBackupGdriveHandler(this);
	Logger						log;

	/**
	 * Stores the text first, then posts empty message 4, so message is already set when
	 * handler receives that message.
	 */
	public void setProgressMessage(final String string) {
		message = string;
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backupManager = new BackupManager(this, 0);
		backupOptions = new PathPicker(2);
		log = new Logger(MyApp.appDir, 2);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		
		initViews();
		
		backupList.setOnItemClickListener(new PrefBackupGdriveItemClickListener(this));
	}

	@Override
	protected void onResume() {
		// A new client is built on every resume, so linked is read again each time the screen
		// comes back.
		tokenStore = new DriveClient(this);
		if( tokenStore.linked ) checkDriveFolders();
		else {
			tokenStore.reset();
		}
		// invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the manual backup
		// item follows the link state both ways.
		invalidateOptionsMenu();
		
		super.onResume();
		
		if (MyApp.debugEnabled) Log.e("PrefBackupGdrive", "Backup folder: " + MyApp.backupDir);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {

		cancelled = true;

		super.onDestroy();
	}
	

	// populate the backup list
	public void populateList() {
		// Builds a new adapter from backupFiles each time, using the app's date and time formats;
		// backupFiles must already be filled.
		final BackupListAdapter driveListAdapter = new BackupListAdapter(this, backupFiles, MyApp.dateFormat, MyApp.timeFormat );
		backupList.setAdapter(driveListAdapter);
	}

	// =================================
	// OPTIONS Menu
	// =================================
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Ids 0 and 1 are the ones onOptionsItemSelected switches on; onPrepareOptionsMenu also
		// finds item 0 by position, so it must stay the first item added.
		menu.add(0, 0, 0, R.string.share_new_entry).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 1, R.string.share_sign_in).setIcon(R.drawable.ic_md_account_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		if (MyApp.debugEnabled) Log.e("PrefBackupGdrive", "onPrepareOptionsMenu");

		super.onPrepareOptionsMenu(menu);

		// Reads tokenStore, which onResume assigns; the manual backup item shows only while
		// linked.
		if( tokenStore.linked ) menu.getItem(0).setVisible(true);
		else menu.getItem(0).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case 0:
				createBackup();
				break;
			case 1:
				ShareIntents.startPrefAccounts(this, true, false, false, false, false);
				break;
			case 2:
				confirmDeleteAll();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		return true;
	}

	@Override
	/**
	 * handles interactions with other activities 
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Builds actions for the backup at selectedIndex: position 0 is restore, with an advanced-mode
	 * label when advancedMode is set, and position 1 is delete. This order matches the cases in
	 * onActionChosen and must be kept.
	 */
	final void showBackupMenu() {
		final String name = backupFiles.get(selectedIndex).title;
		final List<String> items = new ArrayList<String>();
		if (!advancedMode) {
			items.add(getString(R.string.share_restore));
		} else {
			items.add("Restore - Advanced mode");
		}
		items.add(getString(R.string.share_delete));

		final String[] result = new String[items.size()];
		items.toArray(result);

		new MaterialDialog.Builder(this).title(name).items(result).itemsCallback(new PrefBackupGdriveSelectCallback(this)).show();
	}

	private void confirmRestore() {
		new MaterialDialog.Builder(this).title(R.string.share_restore).content(R.string.share_m_backup_restore_xml_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new PrefBackupGdriveConfirmCallback(this)).show();
	}

	private void confirmDelete() {
		new MaterialDialog.Builder(this).title(R.string.share_delete).content(R.string.share_m_backup_delete_backup_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new PrefBackupGdriveDeleteCallback(this)).show();
	}

	private void confirmDeleteAll() {
		new MaterialDialog.Builder(this).title(R.string.share_delete_all).content(R.string.share_m_backup_delete_all_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new PrefBackupGdriveDismissCallback(this)).show();
	}

	/**
	 * Joins the generic failure text with the stored error: errorCode 3 and errorMessage "timeout"
	 * add a blank line, then "3. timeout".
	 */
	public void showRestoreFailed() {
		final String msg = getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + errorCode + ". " + errorMessage;
		new MaterialDialog.Builder(this).title(R.string.share_restore).content(msg).positiveText(R.string.share_send_to_dev).negativeText(R.string.share_close).callback(new PrefBackupGdriveErrorDetailCallback(this)).show();
	}

	public void showRestartDialog() {
		new MaterialDialog.Builder(this).title(R.string.share_restore).content(R.string.share_m_backup_restart_message).positiveText(R.string.share_restart)
				.callback(new PrefBackupGdriveRestartCallback(this)).show();
	}

	public void initViews() {

		setContentView(R.layout.shr_pref_backup);

		initToolbar();
		
		final TextView tv_currDir = (TextView) findViewById(R.id.tv_currDir);
		
		progressBar = (ProgressBar) findViewById(R.id.pb_01);

		backupList = (ListView) findViewById(R.id.lv_01);
		
		progressBar.setVisibility(View.INVISIBLE);
		
		// Shows the backup folder with every match of MyApp.externalStoragePath removed; replaceAll treats
		// externalStoragePath as a regular expression, not as literal text.
		tv_currDir.setText( (MyApp.backupDir).replaceAll(MyApp.externalStoragePath, "") );
		
		
	}
	
	private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( toolbar );
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		
		setTitle( R.string.share_m_backup_restore_gdrive );
	}
	/**
	 * Maps the position chosen in showBackupMenu: 0 asks to confirm a restore, 1 asks to confirm a
	 * delete, and any other value does nothing.
	 */
	public void onActionChosen(final int item) {
		switch (item) {
			case 0:
				confirmRestore();
				break;
			case 1:
				confirmDelete();
				break;
		}
	}

	// =====================================================
	// =============================================== TASKS
	// =====================================================

	public void createBackup() {
		// Every task below follows the same pattern: an indeterminate, cancelable ProgressDialog
		// kept in progressDialog, then a worker thread. Each call replaces progressDialog, so only
		// the latest dialog is held.
		progressDialog = ProgressDialog.show(this, null, "Creating manual backup ...", true, true);
		new PrefBackupGdriveBackupThread(this).start();
 	}

	public void checkDriveFolders() {
		progressDialog = ProgressDialog.show(this, null, "Checking Google Drive folders...", true, true);
		new PrefBackupGdriveConnectThread(this).start();
	}

	public void refreshView() {
		progressDialog = ProgressDialog.show(this, null, "Loading backup file list...", true, true);
		new PrefBackupGdriveListThread(this).start();
	}

	public void deleteBackup() {
		progressDialog = ProgressDialog.show(this, null, "Deleting selected backup...", true, true);
		new PrefBackupGdriveDeleteThread(this).start();
	}
	
	
	public void startRestore() {
		progressDialog = ProgressDialog.show(this, null, "Starting database restore", true, true);
		new PrefBackupGdriveRestoreThread(this).start();
	}

}
