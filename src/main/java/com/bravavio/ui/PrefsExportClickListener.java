/*
 * Opens the accounts/export settings through ShareIntents for the PrefsFragment's activity, with
 * the first flag true and the other four false, and returns false so the click is not consumed.
 */
package com.bravavio.ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.britenex.share.ShareIntents;

class PrefsExportClickListener implements OnPreferenceClickListener {
    final PrefsFragment fragment;

    PrefsExportClickListener(PrefsFragment prefsFragment) {
        fragment = prefsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        ShareIntents.startPrefAccounts(fragment.activity,
                true, false, false, false, false);

        return false;
    }
}
