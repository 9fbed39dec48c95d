/*
 * Opens the about screen through ShareIntents for the fragment's host activity, and returns false
 * so the click is not reported as consumed.
 */
package com.bravavio.ui;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.britenex.share.ShareIntents;

class PrefsAboutClickListener implements OnPreferenceClickListener {
    final PrefsFragment fragment;

    PrefsAboutClickListener(PrefsFragment prefsFragment) {
        fragment = prefsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ShareIntents.startPrefAboutUs(fragment.activity);

        return false;
    }
}
