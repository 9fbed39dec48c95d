/*
 * Handles a changed backup schedule: it writes the current settings to the app log in appDir, then
 * asks BackupManager to schedule automatic backup again.
 */
package com.bravavio.ui;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.mod.backup.PrefConfigBase;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.Logger;

public class PrefBackupConfig10 extends PrefConfigBase {

	@Override
	public void onScheduleChanged() {
		// interval is a string, and its parsed number picks the label: "2" selects
		// intervalLabels[2].
		final int index = AppUtils.parseIntOrZero(interval);
		
		final Logger lg = new Logger( MyApp.appDir );
		String msg =
			"Backup schedule changed\n"+
			"    Interval: "+ intervalLabels[index] +"\n"+
			"    Online backup: "+ onlineBackup +"\n"+
			"    Max backup files: "+ maxBackupFiles +"\n"+
			"    Enabled: "+ backupEnabled +"\n";
		lg.log(2, msg);
		
		new BackupManager(this, 0).scheduleAutoBackup();
	}
	
}
