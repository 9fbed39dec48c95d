/*
 * Base of the app's backup managers: the backup folder, the outcome of the last step
 * (resultCode 0 is success), the auto-backup intervals, the naming of backup files and the .inf
 * file that tells which system made a backup.
 */
package com.britenex.share.mod.backup;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class BackupBase
{
	/**
	 * Who made a backup, by backup type: 0 the scheduled run, 1 the automatic run after changes,
	 * 2 a manual run. The suffix goes between the file name's date and ".msz".
	 */
	public static final String[] sourceNames = { "schedule", "auto", "manual" };
	public static final String[] suffixes = { "_schedule", "_auto", "_manual" };

	/**
	 * Date-led names, so sorting the names in reverse puts the newest backup first.
	 */
	public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

	/**
	 * Repeat intervals of the auto-backup alarm, indexed by the "backup_interval" setting.
	 */
	public static final long[] intervals = {
		AlarmManager.INTERVAL_HALF_DAY,
		AlarmManager.INTERVAL_DAY,
		7 * AlarmManager.INTERVAL_DAY
	};

	protected Context context;
	protected String backupDir;
	protected int mode;

	public int resultCode = 0;
	public String resultMessage = "";

	public BackupBase(Context context, String backupDir, int mode) {
		this.context = context;
		this.backupDir = backupDir;
		this.mode = mode;
	}

	/**
	 * Time of the newest .msz backup in the backup folder, 0 when there is none.
	 */
	public long getLastBackupTime() {
		long last = 0;
		File[] files = new File(backupDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".msz") && file.lastModified() > last) {
					last = file.lastModified();
				}
			}
		}
		return last;
	}

	/**
	 * The properties of this system that a raw database copy depends on.
	 */
	private Properties systemInfo() {
		Properties info = new Properties();
		info.setProperty("package", context.getPackageName());
		info.setProperty("device", Build.MANUFACTURER + " " + Build.MODEL);
		info.setProperty("sdk", String.valueOf(Build.VERSION.SDK_INT));
		info.setProperty("database", context.getDatabasePath("data").getPath());
		return info;
	}

	/**
	 * Writes the .inf file of a backup: the system that made it and when.
	 */
	public void backupInfo(File infoFile) {
		Properties info = systemInfo();
		info.setProperty("created", String.valueOf(System.currentTimeMillis()));
		try {
			OutputStream out = new FileOutputStream(infoFile);
			try {
				info.store(out, "backup info");
			} finally {
				out.close();
			}
			resultCode = 0;
			resultMessage = "Backup info written";
		} catch (Exception e) {
			resultCode = 500;
			resultMessage = "Cannot write backup info\n" + e.getMessage();
		}
	}

	/**
	 * True when the .inf file names this system; false when it names another one or cannot be
	 * read.
	 */
	public boolean isMadeInSameSystem(File infoFile) {
		Properties info = new Properties();
		try {
			InputStream in = new FileInputStream(infoFile);
			try {
				info.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return false;
		}
		Properties current = systemInfo();
		for (String key : current.stringPropertyNames()) {
			if (!current.getProperty(key).equals(info.getProperty(key))) {
				return false;
			}
		}
		return true;
	}
}
