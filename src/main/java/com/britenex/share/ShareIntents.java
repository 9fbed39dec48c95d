/*
 * Builds intents for the shared settings screens and for outside apps. Some methods start an
 * activity from the given Activity at once, while the market and problem-report methods only
 * return an Intent for the caller to start. Settings screens receive their options as boolean
 * extras.
 */
package com.britenex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.britenex.share.mod.api.google.AuthActivityGoogle2;
import com.britenex.share.mod.pref.PrefAboutUs2;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefDateTimeFormat;
import com.britenex.share.utils.AppUtils;

public class ShareIntents {

	//----- prefs ---- a---
	public static void startPrefAboutUs(Activity act) {
		Intent i = new Intent(act, PrefAboutUs2.class);
		act.startActivity(i);
	}

	public static void startPrefAccounts(Activity act, boolean glOa, boolean dbOn, boolean qzOn, boolean fbOn, boolean twOn) {
		if (ShareApplication.debugEnabled) Log.e("ShareIntent", "startPrefAccount: "+glOa+", "+dbOn+", "+qzOn+", "+fbOn+", "+twOn);
		Intent i = new Intent(act, PrefAccounts.class);
		// Each flag travels under its own literal key, so the receiving activity sees it only
		// under these exact names.
		i.putExtra("mExtraGlOa", glOa);
		i.putExtra("mExtraDbOn", dbOn);
		i.putExtra("mExtraQzOn", qzOn);
		i.putExtra("mExtraFbOn", fbOn);
		i.putExtra("mExtraTwOn", twOn);
		act.startActivity(i);
	}

	/**
	 * startApiActivity, startApiAuthActivity and startGoogleAuth build the same intent, so
	 * changing one without the others makes them behave differently.
	 */
	public static void startApiActivity(Activity act) {
		Intent i = new Intent();
		i.setClass(act, AuthActivityGoogle2.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
	}

	public static void startApiAuthActivity(Activity act) {
		Intent i = new Intent();
		i.setClass(act, AuthActivityGoogle2.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
	}

	public static void startGoogleAuth(Activity act) {
		Intent i = new Intent();
		i.setClass(act, AuthActivityGoogle2.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(i);
	}

	public static void openUrl(Activity act, String url) {
	    Uri uriUrl = Uri.parse(url);
	    Intent launchBrowser = new Intent();
	   
	    launchBrowser.setAction(Intent.ACTION_VIEW);
	    launchBrowser.setData(uriUrl);

	    // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
	    // for this URI, and nothing here catches it.
	    act.startActivity(launchBrowser);
	}

	//----- pref general ---- a---
	public static void startPrefDateTimeFormat(Activity act, boolean includeCurrency, boolean includeDistance) {
		Intent i = new Intent(act, PrefDateTimeFormat.class);
		i.putExtra("mExtraIncludeCurrency", includeCurrency);
		i.putExtra("mExtraIncludeDistance", includeDistance);
		act.startActivity(i);
	}

	//----- market and google play integration ---- a---
	public static Intent marketDetailsIntent(String packageName) {
		Uri uri = Uri.parse("market://details?id="+packageName);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static Intent marketPublisherIntent() {
		Uri uri = Uri.parse("market://search?q=pub:Example Studio.");
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	public static Intent problemReportIntent(Context c, String extraText) {
		final String emailAddr = "support@mail.example";
		// Locale.toString joins language and country with an underscore, such as en_US.
		String locale = c.getResources().getConfiguration().locale.toString();
		// This stays 0.0.0 only when the package lookup throws NameNotFoundException.
		String versionName = "0.0.0";

		try {
			versionName = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			if (ShareApplication.debugEnabled) Log.e("ShareIntent", "NameNotFoundException");
		}

		// The subject reads as app name, v plus versionName, Problem report, then model, v plus
		// release and locale in parentheses, separated by U+2022 bullets.
		String emailSubject = c.getResources().getString(AppResources.app_name)+" v"+versionName+" Problem report"+
				" ("+Build.MODEL+" \u2022 v"+Build.VERSION.RELEASE+" \u2022 "+locale+")";
		String extraDebugInfo = "";

		if (extraText != null)
			extraDebugInfo += extraText;
		// A null extraText adds nothing, so the body then starts with the six newlines before the
		// device-info heading.
		extraDebugInfo += "\n\n\n\n\n\n\u2022 device info \u2022 \n"+
				 AppUtils.buildDeviceInfo((Activity)c);

		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});
		// Both strings are built by concatenation and are never null, so both extras are always
		// set.
		if (emailSubject != null)
			i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		if (extraDebugInfo != null) 
			i.putExtra(Intent.EXTRA_TEXT, extraDebugInfo);

		return i;
	}

}
