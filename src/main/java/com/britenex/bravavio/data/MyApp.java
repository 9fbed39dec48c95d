/*
 * Application class that on startup reads the display density and format preferences into shared
 * static settings before the base application's onCreate runs. It also sets the app's storage
 * folder, with export and backup subfolders, under the external storage path.
 */
package com.britenex.bravavio.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.britenex.share.ShareApplication;
import com.britenex.share.utils.AppUtils;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class MyApp extends ShareApplication
{
	
	public static final String appDir =
		externalStoragePath
		+ File.separator + "BravaVio";
	
	public static final String exportDir = appDir + File.separator + "export";
	public static final String backupDir = appDir + File.separator + "backup";

	@Override
	public void onCreate() {
		loadPreferences();
		super.onCreate();
	}
	
	public void loadPreferences() {
		
		scaleFactor = this.getResources().getDisplayMetrics().density;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		try {
			// getInt throws when the preference was stored as a string, which sends control to the
			// string parsing below.
			dateFormat = prefs.getInt("format_date1", 7);
			timeFormat = prefs.getInt("format_time1", 0); 
		}
		catch (Exception e) {
			// older versions may have stored these as strings
			String strDate = prefs.getString("format_date1", "7");
			String strTime = prefs.getString("format_time1", "0"); 
			
			dateFormat = AppUtils.parseIntOrZero(strDate);
			timeFormat = AppUtils.parseIntOrZero(strTime); 
		}
		
		durationFormat = prefs.getString("prf_format_duration", "1");
		
		String strCurrency = prefs.getString("format_currency1","");
		
		// A stored currency symbol wins; otherwise the default locale's currency symbol is used,
		// and "$" when the locale has no currency.
		if (strCurrency != null && strCurrency.length() > 0)
			currencySymbol = strCurrency;
		else {
			try {
				currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
			} 
			catch (Exception e) {
				currencySymbol = "$";
			}
		}	
		
		cacheCount = 19;

	}
		

}
