package com.britenex.share.mod.pref;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.bravavio.ui.R;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.DateTimeUtils;

/**
 * Date and time format screen. "format_date1" holds the index into DateTimeUtils.datePatterns and
 * "format_time1" 0 (AM/PM) or 1 (24 hour), both stored as text by the list entries; the currency
 * symbol ("format_currency1", read back by loadPreferences) is offered only when the caller asks for
 * it. Nothing reads a distance unit, so none is offered.
 */
public class PrefDateTimeFormat extends AppCompatActivity {

	boolean includeCurrency;

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		includeCurrency = getIntent().getBooleanExtra("mExtraIncludeCurrency", false);

		setContentView(R.layout.shr_pref);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle(R.string.a0_date_time_format);

		getFragmentManager().beginTransaction().replace(R.id.fragment_content, new FormatFragment()).commit();
	}

	public static class FormatFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PrefDateTimeFormat activity = (PrefDateTimeFormat) getActivity();

			PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(activity);
			PreferenceCategory category = new PreferenceCategory(activity);
			category.setTitle(R.string.a0_date_time_format);
			rootScreen.addPreference(category);

			// date: the samples show 31 Dec 2010 in each pattern, the values are the pattern indexes
			ListPreference datePref = new ListPreference(activity);
			datePref.setKey("format_date1");
			datePref.setTitle(R.string.share_date_format);
			datePref.setDialogTitle(R.string.share_date_format);
			datePref.setEntries(DateTimeUtils.datePatternSamples);
			datePref.setEntryValues(DateTimeUtils.digitStrings);
			datePref.setDefaultValue("" + ShareApplication.dateFormat);
			category.addPreference(datePref);
			datePref.setSummary(datePref.getEntry());

			// time: 0 AM/PM, 1 24 hour
			ListPreference timePref = new ListPreference(activity);
			timePref.setKey("format_time1");
			timePref.setTitle(R.string.share_time_format);
			timePref.setDialogTitle(R.string.share_time_format);
			timePref.setEntries(DateTimeUtils.timeSamples);
			timePref.setEntryValues(DateTimeUtils.binaryStrings);
			timePref.setDefaultValue("" + ShareApplication.timeFormat);
			category.addPreference(timePref);
			timePref.setSummary(timePref.getEntry());

			if (activity.includeCurrency) {
				// an empty symbol stands for the currency of the device's locale
				EditTextPreference currencyPref = new EditTextPreference(activity);
				currencyPref.setKey("format_currency1");
				currencyPref.setTitle(R.string.share_currency_symbol);
				currencyPref.setDialogTitle(R.string.share_currency_symbol);
				category.addPreference(currencyPref);
				currencyPref.setSummary(ShareApplication.currencySymbol);
			}

			setPreferenceScreen(rootScreen);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
			super.onPause();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// the app's format fields follow at once, so the screens show the new form when resumed
			((ShareApplication) getActivity().getApplication()).loadPreferences();

			if (key.equals("format_date1") || key.equals("format_time1")) {
				ListPreference listPref = (ListPreference) findPreference(key);
				listPref.setSummary(listPref.getEntry());
			} else if (key.equals("format_currency1")) {
				findPreference(key).setSummary(ShareApplication.currencySymbol);
			}
		}
	}
}
