/*
 * Runs a backup requested by intent on a worker thread and, when the backup type allows it,
 * uploads the result to Google Drive. onStartCommand copies the intent extras into fields, creates
 * a BackupManager in mode 1, and starts BackupTask (built with this service) unless running is
 * set. uploadBackup picks an upload mode from backupType, then connects, loads the base folders
 * and uploads. It stops at the first step whose errorCode is above 0 and logs each outcome to log
 * 2.
 */
package com.britenex.bravavio.mod.backup;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.NotificationHelper;
import com.britenex.bravavio.mod.export.BackupFolders;
import com.britenex.share.mod.api.google.DriveClient;
import com.britenex.share.utils.Logger;

import java.io.File;

public class BackupServiceGdrive10 extends Service {

	BackupManager backupManager;
	Logger logger;
	private SharedPreferences prefs;
	/**
	 * 0 comes from the repeating alarm and 1 from the automatic run after a database change; type
	 * 2 uploads only when forceFullOnline is set.
	 */
	int backupType = 0;
	boolean showNotif = false;
	private boolean forceFullOnline = false;
	boolean running = false;


	/** backup background job */
	private Runnable backupTask = new BackupTask(this);


	@Override
	public void onCreate() {
		if (MyApp.debugEnabled) Log.e("BackupService11", "onCreate"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (MyApp.debugEnabled) Log.e("BackupService11", "flag: " + flags); //$NON-NLS-1$ //$NON-NLS-2$
		if (MyApp.debugEnabled) Log.e("BackupService11", "startId: " + startId); //$NON-NLS-1$ //$NON-NLS-2$

		// Missing extras read as 0 and false; a null intent or bundle keeps the values from the
		// previous start.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				backupType = bundle.getInt("mExtraBackupType"); //$NON-NLS-1$
				showNotif = bundle.getBoolean("mExtraShowNotif");
				forceFullOnline = bundle.getBoolean("mExtraForceFullOnline");
				
				if (showNotif)
					updateNotification(0, "");
			}
		}
		
		// Mode 1 turns off the progress reporting that BackupManager does only in mode 0.
		backupManager = new BackupManager(this, 1);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);	
		
		this.logger = new Logger(MyApp.appDir);
		
		// If a backup is already running, this request is logged and skipped instead of starting a
		// second thread; the running backup stops the service when it ends.
		if (running) {
			logger.log(2, "Backup currently running");
			logger.log(2, "Backup Skipped\n");
		}
		else {
			new Thread(null, backupTask, "BackupService").start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (MyApp.debugEnabled) Log.e("BackupService11", "onDestroy"); //$NON-NLS-1$ //$NON-NLS-2$

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * uploadMode 0 skips the upload. Type 0 takes the mode from key_backup_online1, type 1 never
	 * uploads, type 2 uses 2 only when forceFullOnline is set, and any other type stays at 0.
	 */
	public void uploadBackup(File file) {
		int uploadMode = 0;
		// 0-->no upload	
		// otherwise-->google drive

		if (backupType == 0) {
			uploadMode = prefs.getInt("key_backup_online1", 0); //$NON-NLS-1$

			if (uploadMode == 0)
				logger.log(2, "Online backup disabled");
		}
		else if (backupType == 1) {
			// no upload
		}
		else if (backupType == 2) {				
			uploadMode = 0;
        	if (forceFullOnline) {
        		uploadMode = 2;
        	}
		}
		
		if (uploadMode != 0) {
				
				DriveClient driveClient = new DriveClient(this);
				// When Drive is not linked, the method only logs and skips the upload.
				if (!driveClient.linked) {
					logger.log(2, "Google Drive link disabled");
				} else {
					
					if (showNotif)
						updateNotification(1, "");
					
					driveClient.connect();
			    	
			        int p = driveClient.errorCode;
			        String pm = driveClient.errorMessage;
			        
			        if (p > 0) {
			        	logger.log(2, p + " " + pm);
			        }
			        else {
			        	
			        	BackupFolders baseFolders = new BackupFolders(driveClient.accessToken);
			        	
			        	// Loads the base folders from "BravaVio" and BackupFolders.folderNames; a
			        	// nonzero errorCode here stops the method before the upload.
			        	baseFolders.loadBaseFolders("BravaVio", BackupFolders.folderNames);
			        	
			            p = baseFolders.errorCode; 
			            pm = baseFolders.errorMessage;
			            
			            if (p > 0) {
			            	logger.log(2, "  folder error\n" + p + ". " + pm + "\n");
			            }
			            else {

			            	baseFolders.uploadBackup(file);
			            	
			            	p = baseFolders.errorCode; 
			            	pm = baseFolders.errorMessage;	
			            	if (p == 0) {
			            		logger.log(2, "  file upload: 1");
			            		
		            			if (p == 0)
		            				logger.log(2, "Google Drive backup completed");
			            	}
			            	else {
			            		logger.log(2, "  file upload error\n" + p + ". " + pm + "\n");
			            	}
			            }
			        }
				}
		}
	}


	/**
	 * Status 1 and 2 describe uploads, and only 2 uses msg; 3 reports completion, while 0 and any
	 * other value show the creating-files text.
	 */
	final void updateNotification(int status, String msg) {
		String title = "BravaVio Backup running";
		String text = "Creating backup files";
		if (status == 1) {
			title = "BravaVio Backup running";
			text = "Uploading text data....";
		}
		else if (status == 2) {
			title = "BravaVio Backup running";
			text = "Uploading " + msg + "...";
		}
		else if (status == 3) {
			title = "BravaVio Backup completed";
			text = "Completed!";
		}

		NotificationHelper notifHelper = new NotificationHelper(this);
		notifHelper.showBackupNotification(title, "BravaVio Online backup", text);
	}
	
	
}
