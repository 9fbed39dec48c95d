/*
 * Lists the backups kept in the app's backup folder, newest first, and lets the user create,
 * restore or delete them, each after a confirmation. Each task shows a progress dialog and starts
 * its own worker thread; the fields below carry data between those threads, the handler and the
 * dialogs. A successful restore goes back to a fresh main screen with the next auto-backup
 * skipped. mExtraBackupMode is the backup type whose name and suffix new backups get (2 manual).
 */
package com.bravavio.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.utils.Logger;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

public class PrefBackupLocal11 extends AppCompatActivity {

	String						backupDir		= MyApp.backupDir;
	ArrayList<String>			backupPaths		= new ArrayList<String>();
	String						selectedName;
	int							backupMode;
	int							errorCode		= 0;
	String						errorMessage	= "";
	String						message			= "";

	BackupManager				backupManager;
	Logger						log;
	ProgressDialog				dialog;
	View						progressView;
	ListView					backupList;
	Toolbar						toolbar;

	final Handler				handler			= new PrefBackupLocal11Handler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backupMode = getIntent().getIntExtra("mExtraBackupMode", 2);
		backupManager = new BackupManager(this, 0);
		log = new Logger(MyApp.appDir, 2);

		initViews();

		backupList.setOnItemClickListener(new PrefBackupLocal11ItemClickListener(this));
		refreshView();
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_backup);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle( R.string.share_m_backup_restore_local );

		final TextView tv_currDir = (TextView) findViewById(R.id.tv_currDir);
		tv_currDir.setText( backupDir.replace(MyApp.externalStoragePath, "") );

		progressView = findViewById(R.id.pb_01);
		backupList = (ListView) findViewById(R.id.lv_01);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.share_new_entry).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == 0) {
			confirmBackup();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Lists the backups again; the list thread ends with message 0, which calls showList. */
	public void refreshView() {
		progressView.setVisibility(View.VISIBLE);
		new PrefBackupLocal11ListThread(this).start();
	}

	public void showList() {
		final ArrayList<String> names = new ArrayList<String>();
		for (String path : backupPaths) {
			names.add(new File(path).getName());
		}
		backupList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** Called from the worker thread while the .xml is written. */
	public void updateProgress(final String text) {
		message = text;
		handler.sendEmptyMessage(4);
	}

	/**
	 * 6 is a successful restore: the next auto-backup is skipped and a fresh main screen shows the
	 * restored data. 5 is a failed one, whose error is shown.
	 */
	public void finishWithResult(final int result) {
		setResult(result);
		if (result == 6) {
			backupManager.setSkipAutoBackup(true);
			IntentHelper.openMainScreen(this);
		} else {
			Toast.makeText(this, getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + errorCode + ". " + errorMessage, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	/** Position 0 asks to confirm a restore of selectedName, 1 a delete. */
	final void showBackupMenu() {
		final String[] items = { getString(R.string.share_restore), getString(R.string.share_delete) };
		new MaterialDialog.Builder(this).title(selectedName).items(items).itemsCallback(new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog d, View itemView, int position, CharSequence text) {
				if (position == 0) confirmRestore();
				else if (position == 1) confirmDelete();
			}
		}).show();
	}

	private void confirmBackup() {
		new MaterialDialog.Builder(this).title(R.string.share_new_entry).content("Create a new backup now?").positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override public void onPositive(MaterialDialog d) { createBackup(); }
				}).show();
	}

	private void confirmRestore() {
		new MaterialDialog.Builder(this).title(R.string.share_restore).content(R.string.share_m_backup_restore_xml_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override public void onPositive(MaterialDialog d) { startRestore(); }
				}).show();
	}

	private void confirmDelete() {
		new MaterialDialog.Builder(this).title(R.string.share_delete).content(R.string.share_m_backup_delete_backup_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override public void onPositive(MaterialDialog d) { deleteBackup(); }
				}).show();
	}

	// =====================================================
	// =============================================== TASKS
	// =====================================================

	public void createBackup() {
		dialog = ProgressDialog.show(this, null, "Creating backup ...", true, false);
		new PrefBackupLocal11BackupThread(this).start();
	}

	public void startRestore() {
		dialog = ProgressDialog.show(this, null, "Starting database restore", true, false);
		new PrefBackupLocal11RestoreThread(this).start();
	}

	public void deleteBackup() {
		dialog = ProgressDialog.show(this, null, "Deleting selected backup...", true, false);
		new PrefBackupLocal11DeleteThread(this).start();
	}
}
