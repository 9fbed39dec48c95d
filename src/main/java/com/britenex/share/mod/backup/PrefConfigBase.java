/*
 * Auto-backup settings screen: whether automatic backup runs, its interval, the online backup
 * choice and how many backup files to keep. The online choice is stored as an int under
 * "key_backup_online1" (0 none, 1 Google Drive), so its check box is not persisted by itself.
 * The current values are kept in the fields below, and onScheduleChanged is called after any of
 * them changes. The extra mExtraEnableOnline shows the online choice.
 */
package com.britenex.share.mod.backup;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.bravavio.ui.R;
import com.britenex.share.utils.AppUtils;

public abstract class PrefConfigBase extends AppCompatActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Labels of BackupBase.intervals, in the same order; "backup_interval" holds the index.
	 */
	public final String[] intervalLabels = { "Every 12 hours", "Daily", "Weekly" };
	static final String[] intervalValues = { "0", "1", "2" };
	static final String[] maxFileValues = { "3", "5", "10", "20", "50" };

	public String interval;
	public int onlineBackup;
	public int maxBackupFiles;
	public boolean backupEnabled;

	boolean enableOnline;
	SharedPreferences prefs;
	Toolbar toolbar;

	/**
	 * Called after the enabled flag, interval, online choice or file count changed; the fields
	 * already hold the new values.
	 */
	public abstract void onScheduleChanged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enableOnline = getIntent().getBooleanExtra("mExtraEnableOnline", false);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loadSettings();

		setContentView(R.layout.shr_pref);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle(R.string.share_m_autobackup_settings);

		getFragmentManager().beginTransaction().replace(R.id.fragment_content, new ConfigFragment()).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	void loadSettings() {
		backupEnabled = prefs.getBoolean("backup_enabled", false);
		interval = prefs.getString("backup_interval", "1");
		onlineBackup = prefs.getInt("key_backup_online1", 0);
		maxBackupFiles = AppUtils.parseIntOrZero(prefs.getString("backup_max_files", "10"));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("backup_enabled".equals(key) || "backup_interval".equals(key)
				|| "key_backup_online1".equals(key) || "backup_max_files".equals(key)) {
			loadSettings();
			onScheduleChanged();
		}
	}

	public static class ConfigFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PrefConfigBase activity = (PrefConfigBase) getActivity();

			PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(activity);

			CheckBoxPreference enabledPref = new CheckBoxPreference(activity);
			enabledPref.setKey("backup_enabled");
			enabledPref.setTitle("Automatic backup");
			enabledPref.setDefaultValue(false);
			rootScreen.addPreference(enabledPref);

			ListPreference intervalPref = new ListPreference(activity);
			intervalPref.setKey("backup_interval");
			intervalPref.setTitle("Backup interval");
			intervalPref.setDialogTitle("Backup interval");
			intervalPref.setEntries(activity.intervalLabels);
			intervalPref.setEntryValues(intervalValues);
			intervalPref.setDefaultValue("1");
			intervalPref.setOnPreferenceChangeListener(this);
			rootScreen.addPreference(intervalPref);
			intervalPref.setSummary(intervalPref.getEntry());

			if (activity.enableOnline) {
				// Not persisted by the check box: onPreferenceChange stores it as an int.
				CheckBoxPreference onlinePref = new CheckBoxPreference(activity);
				onlinePref.setKey("key_backup_online1");
				onlinePref.setPersistent(false);
				onlinePref.setTitle("Online backup to Google Drive");
				onlinePref.setChecked(activity.onlineBackup != 0);
				onlinePref.setOnPreferenceChangeListener(this);
				rootScreen.addPreference(onlinePref);
			}

			ListPreference maxPref = new ListPreference(activity);
			maxPref.setKey("backup_max_files");
			maxPref.setTitle("Max backup files");
			maxPref.setDialogTitle("Max backup files");
			maxPref.setEntries(maxFileValues);
			maxPref.setEntryValues(maxFileValues);
			maxPref.setDefaultValue("10");
			maxPref.setOnPreferenceChangeListener(this);
			rootScreen.addPreference(maxPref);
			maxPref.setSummary(maxPref.getEntry());

			setPreferenceScreen(rootScreen);
		}

		/**
		 * Keeps the list summaries in step and stores the online choice as an int; returning true
		 * lets the preference take the new value.
		 */
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if (preference instanceof ListPreference) {
				ListPreference listPref = (ListPreference) preference;
				listPref.setSummary(listPref.getEntries()[listPref.findIndexOfValue((String) newValue)]);
			}
			else {
				PrefConfigBase activity = (PrefConfigBase) getActivity();
				activity.prefs.edit().putInt("key_backup_online1", ((Boolean) newValue) ? 1 : 0).commit();
			}
			return true;
		}
	}
}
