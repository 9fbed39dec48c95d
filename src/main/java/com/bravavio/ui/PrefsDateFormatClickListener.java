/*
 * Opens the date/time format settings through ShareIntents for the PrefsFragment's host activity,
 * with both flags false, and returns false so the click counts as not consumed.
 */
package com.bravavio.ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.britenex.share.ShareIntents;

class PrefsDateFormatClickListener implements OnPreferenceClickListener {
    final PrefsFragment fragment;

    PrefsDateFormatClickListener(PrefsFragment prefsFragment) {
        fragment = prefsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShareIntents.startPrefDateTimeFormat(fragment.activity, false, false);

        return false;
    }
}
