package com.britenex.bravavio.mod.backup;

import android.preference.PreferenceManager;

import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The backup job of BackupServiceGdrive10: makes the backup files as the manual backup does,
 * keeps no more than the set number of backups, hands the new file to uploadBackup, then clears
 * running and stops the service.
 */
class BackupTask implements Runnable {
	final BackupServiceGdrive10 service;
	BackupTask(BackupServiceGdrive10 service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.running = true;
		service.logger.log(2, "Backup start by " + BackupManager.sourceNames[service.backupType]);

		File dstFile = service.backupManager.createBackup(service.backupType);
		if (dstFile == null) {
			service.logger.log(2, "  error: " + service.backupManager.resultCode + ". " + service.backupManager.resultMessage);
		}
		else {
			service.logger.log(2, "  file created: " + dstFile.getName());

			int maxFiles = AppUtils.parseIntOrZero(PreferenceManager.getDefaultSharedPreferences(service)
					.getString("backup_max_files", "10"));
			int deleted = deleteOldBackups(maxFiles);
			if (deleted > 0)
				service.logger.log(2, "  old backups removed: " + deleted);

			service.uploadBackup(dstFile);
		}

		if (service.showNotif)
			service.updateNotification(3, "");
		service.logger.log(2, "Backup completed\n");

		service.running = false;
		service.stopSelf();
	}

	/**
	 * Deletes the oldest .msz files beyond the newest maxFiles; the names are date-led, so the
	 * reverse name order is newest first. A count below 1 keeps the new backup alone.
	 */
	int deleteOldBackups(int maxFiles) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = new File(MyApp.backupDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".msz"))
					names.add(file.getName());
			}
		}
		Collections.sort(names, Collections.reverseOrder());

		int deleted = 0;
		for (int i = Math.max(maxFiles, 1); i < names.size(); i++) {
			if (FileUtils.deleteFile(new File(MyApp.backupDir, names.get(i))))
				deleted++;
		}
		return deleted;
	}
}
