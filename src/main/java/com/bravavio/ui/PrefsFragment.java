/*
 * Builds the whole settings tree in code. onCreate makes an empty root screen, lets
 * createGeneralScreen add the general, timer and entry groups, then lets createAboutScreen add the
 * about group. Three keys, pref_ring_type, pref_ring_interval and pref_ring_start, live in the
 * default SharedPreferences. Their summaries are set from the stored values at build time and
 * rewritten by onSharedPreferenceChanged while the fragment is resumed. The other rows either
 * launch an Intent attached to the preference or pass clicks to small listener classes that call
 * ShareIntents with the activity field.
 */
package com.bravavio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.ReminderSounds;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.ShareIntents;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.ViewLogfile;

public class PrefsFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {
    /**
     * Host activity, set in onCreate; the click listeners read it, so it must be assigned before
     * any row can be clicked.
     */
    MyPref          activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);         
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MyPref.
        activity  = (MyPref)getActivity();

        PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(activity);

        // Both builders add to the same root object and return it, so the two setPreferenceScreen
        // calls install one screen, and the about rows come after the general ones because they
        // are added later.
        rootScreen = createGeneralScreen(rootScreen);

        setPreferenceScreen(rootScreen);

        rootScreen = createAboutScreen(rootScreen);

        setPreferenceScreen(rootScreen);

    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so summaries are rewritten
        // only while the fragment is in the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Logs only when MyApp.debugEnabled is set.
        if (MyApp.debugEnabled) Log.e("PrefsFragment", "onSharedPreferenceChanged key: " + key);

        // The three ifs are not chained with else, but the keys differ, so at most one branch
        // runs; any other key is ignored.
        if (key.equals("pref_ring_type")) {
            String value = sharedPreferences.getString("pref_ring_type", "10");
            // The stored string is used as a position in ReminderSounds.labels, so each string in
            // ReminderSounds.values must be the decimal index of its own label; with the default
            // "10" the summary shows labels[10].
            int ring_type = AppUtils.parseIntOrZero(value);
            // findPreference returns the row built in createGeneralScreen under this key, which is
            // why the cast to ListPreference holds.
            ListPreference listpref = (ListPreference) findPreference(key);
            listpref.setSummary(ReminderSounds.labels[ring_type]);

        } if (key.equals("pref_ring_interval")) {
            // The default "60" matches the default used when the row is built; a stored "45"
            // becomes "45 " followed by the seconds string.
            String value = sharedPreferences.getString("pref_ring_interval", "60");

            EditTextPreference edTextpref = (EditTextPreference) findPreference(key);

            edTextpref.setSummary(value + " " +getString(R.string.a0_seconds));

        } if (key.equals("pref_ring_start")) {
            // Same pattern as the interval, with a minutes suffix and the default "3" used when
            // building the row.
            String value = sharedPreferences.getString("pref_ring_start", "3");

            EditTextPreference edTextpref = (EditTextPreference) findPreference(key);
            edTextpref.setSummary(value + " " +getString(R.string.a0_minutes));
        }
    }

    /**
     * Adds the general, timer and entry categories to rootScreen and returns that same object; the
     * stored values read here seed the defaults and the first summaries of the three keyed rows.
     */
    private PreferenceScreen createGeneralScreen(PreferenceScreen rootScreen) {

        final SharedPreferences sharedPrefs     = PreferenceManager.getDefaultSharedPreferences(activity);

        // General
        PreferenceCategory category1 = new PreferenceCategory(activity);
        category1.setTitle("General settings");
        // Each category is added to the root before it gets its own rows, so that the group is
        // already attached to the hierarchy and its children can reach the preference manager.
        rootScreen.addPreference(category1);

        // date / time format
        PreferenceScreen screen1 = getPreferenceManager().createPreferenceScreen(activity);
        screen1.setTitle(R.string.a0_date_time_format);
        // This nested screen has no children; its click listener opens the external format screen
        // instead.
        screen1.setOnPreferenceClickListener(new PrefsDateFormatClickListener(this));
        category1.addPreference(screen1);

        // backup / restore
        PreferenceScreen bkupScreen = getPreferenceManager().createPreferenceScreen(activity);
        bkupScreen.setTitle(R.string.share_m_pref_backup_restore);
        // bkupScreen gets four children below, so tapping it opens a sub-page that lists local,
        // remote, autobackup and log rows.
        category1.addPreference(bkupScreen);

            // local backup
            PreferenceScreen bkupScreen2 = getPreferenceManager().createPreferenceScreen(activity);
            bkupScreen2.setTitle(R.string.share_m_backup_restore_local);

            Intent bkupScreen2Intent = new Intent(activity,PrefBackupLocal11.class);
            bkupScreen2Intent.putExtra("mExtraBackupMode", 2);
            bkupScreen2.setIntent(bkupScreen2Intent);

            bkupScreen.addPreference(bkupScreen2);

            // gdrive backup
            PreferenceScreen bkupScreen2a = getPreferenceManager().createPreferenceScreen(activity);
            bkupScreen2a.setTitle(R.string.share_m_backup_restore_gdrive);

            // The remote backup screen is launched with no extras.
            bkupScreen2a.setIntent(new Intent(activity, PrefBackupGdrive.class));

            bkupScreen.addPreference(bkupScreen2a);

            // autobackup
            PreferenceScreen bkupScreen2b = getPreferenceManager().createPreferenceScreen(activity);
            bkupScreen2b.setTitle(R.string.share_m_autobackup_settings);

            Intent bkupScreen2bIntent = new Intent(activity,PrefBackupConfig10.class);
            bkupScreen2bIntent.putExtra("mExtraEnableOnline",  true);
            bkupScreen2bIntent.putExtra("mExtraIncludePhoto",  false);
            bkupScreen2b.setIntent(bkupScreen2bIntent);

            bkupScreen.addPreference(bkupScreen2b);

            // backup history / log
            PreferenceScreen bkupScreena = getPreferenceManager().createPreferenceScreen(activity);
            bkupScreena.setTitle(R.string.share_m_backup_backuplog);

            Intent bkupScreenaIntent = new Intent(activity,ViewLogfile.class);
            // The log viewer receives the backup log path from BackupManager and the title
            // "Backup" as extras.
            bkupScreenaIntent.putExtra("mExtraLogFile",
                    BackupManager.backupLogFile);
            bkupScreenaIntent.putExtra("mExtraLogTitle",      "Backup");
            bkupScreena.setIntent(bkupScreenaIntent);

            bkupScreen.addPreference(bkupScreena);

        // export    
        PreferenceScreen screen4 = getPreferenceManager().createPreferenceScreen(activity);
        screen4.setTitle(R.string.share_m_exp_default_title);
        // Clicks go to PrefsExportClickListener, which starts the accounts screen through
        // ShareIntents.
        screen4.setOnPreferenceClickListener(new PrefsExportClickListener(this));
        category1.addPreference(screen4);  

        // =====================================================================

        // Timer
        PreferenceCategory category2 = new PreferenceCategory(activity);
        category2.setTitle("Timer settings");
        rootScreen.addPreference(category2);

        // ring type
        String def_ring_type = sharedPrefs.getString("pref_ring_type", "10");
        // The stored value, default "10", both seeds the list's default and picks the first
        // summary label.
        int ring_type = AppUtils.parseIntOrZero(def_ring_type);
        ListPreference pref2 = new ListPreference(activity);
        pref2.setEntries(ReminderSounds.labels);          
        pref2.setEntryValues(ReminderSounds.values);
        // The default only matters when nothing is stored under the key; then "10" is used.
        pref2.setDefaultValue(def_ring_type);
        pref2.setDialogTitle(R.string.a1_ring_type);
        // This key must match the one checked in onSharedPreferenceChanged, because
        // findPreference(key) there looks the row up by it.
        pref2.setKey("pref_ring_type");
        pref2.setTitle(R.string.a1_ring_type);
        // The summary is fixed text, so the change listener has to rewrite it after each pick.
        pref2.setSummary(ReminderSounds.labels[ring_type]);
        category2.addPreference(pref2);

        // repeat
        String def_ring_freq = sharedPrefs.getString("pref_ring_interval", "60");
        String def_ring_freq_str = def_ring_freq + " " +getString(R.string.a0_seconds);

        // Unlike the start-duration row, this field keeps its default input type, so any text can
        // be stored under pref_ring_interval.
        EditTextPreference pref3 = new EditTextPreference(activity);
        pref3.setDialogTitle(R.string.a1_ring_interval_sec);
        pref3.setKey("pref_ring_interval");
        pref3.setDefaultValue(def_ring_freq);
        pref3.setTitle(R.string.a1_ring_interval);
        // For the default this reads "60 " followed by the seconds string.
        pref3.setSummary(def_ring_freq_str);
        category2.addPreference(pref3);

        // =====================================================================

        // Entry
        PreferenceCategory category3 = new PreferenceCategory(activity);
        category3.setTitle("Entry settings");
        rootScreen.addPreference(category3);

        // start duration
        String def_ring_start = sharedPrefs.getString("pref_ring_start", "3");
        String def_ring_start_str = def_ring_start + " " +getString(R.string.a0_minutes);

        // Start duration row; its default "3" and minutes suffix mirror the change handler.
        EditTextPreference pref9 = new EditTextPreference(activity);
        pref9.setDialogTitle(R.string.a1_default_duration);
        pref9.setKey("pref_ring_start");
        pref9.setDefaultValue(def_ring_start);
        pref9.setTitle(R.string.a1_default_duration);
        pref9.setSummary(def_ring_start_str);
        // getEditText is the field shown in this row's dialog, so TYPE_CLASS_NUMBER limits its
        // keyboard to digits for this row only.
        EditText edittext9 = pref9.getEditText();
        edittext9.setInputType(InputType.TYPE_CLASS_NUMBER);
        category3.addPreference(pref9);

        return rootScreen; 

    }

    /**
     * Adds one category titled with the app name and version, holding five rows: an about row
     * handled by a click listener and four rows that launch prepared intents.
     */
    private PreferenceScreen createAboutScreen(PreferenceScreen rootScreen) {           

        PackageInfo pinfo;
        // Starts empty, so the title falls back to just "About us ... " if the package lookup
        // throws.
        String app_name_ver = "";        
        try {
            pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Joins app_name, " v" and the installed versionName into the category title.
            app_name_ver = getString(R.string.app_name) + " v" + pinfo.versionName; 
        } catch (NameNotFoundException e) {}

        // app info
        PreferenceCategory category1 = new PreferenceCategory(activity);
        category1.setTitle("About us ... " + app_name_ver);
        rootScreen.addPreference(category1);

        // about
        Preference pref1 = new Preference(activity);
        pref1.setTitle(R.string.share_about);
        pref1.setOnPreferenceClickListener(new PrefsAboutClickListener(this));    
        category1.addPreference(pref1);  

        // market details
        Preference pref4 = new Preference(activity);
        pref4.setTitle(R.string.share_review_app);            
        // The package name is written out here rather than taken from activity.getPackageName(),
        // so the listing shown does not follow a change of application id.
        pref4.setIntent(ShareIntents.marketDetailsIntent("com.britenex.bravavio"));
        category1.addPreference(pref4);    

        // market publisher
        Preference pref2 = new Preference(activity);
        pref2.setTitle(R.string.share_more_apps);            
        pref2.setIntent(ShareIntents.marketPublisherIntent());
        category1.addPreference(pref2); 

        // write dev
        PreferenceScreen pref6 = getPreferenceManager().createPreferenceScreen(activity);
        pref6.setTitle(R.string.share_write_to_dev);
        pref6.setIntent(ShareIntents.problemReportIntent(activity, null));
        category1.addPreference(pref6);

        // share friends
        PreferenceScreen pref7 = getPreferenceManager().createPreferenceScreen(activity);
        pref7.setTitle(R.string.share_shre_friends);
        pref7.setIntent(IntentHelper.createShareIntent());
        category1.addPreference(pref7);

        return rootScreen;
    }
}
