/*
 * Static helpers that turn millisecond durations into display text in several styles, hold shared
 * date and number formatters, and assemble device and app reports. sendFeedbackEmail builds a
 * subject from package and build data, appends the buildDeviceInfo output to the body and hands
 * both to a send intent, so its context must be an Activity. The three report builders read
 * configuration, package info and the shared external storage path. All three call hasMarketApp to
 * pick the delimiter on the Screen line. The formatters are shared static instances, and
 * formatDuration style 1 depends on decimalFormat.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.britenex.share.AppResources;
import com.britenex.share.ShareApplication;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils
{
	/**
	 * Returns 0 whenever Integer.parseInt throws. So null, empty, out-of-int-range or padded text
	 * such as " 5" or "12a" all give 0, the same result as a real "0".
	 */
	public static int parseIntOrZero(String s)
	{
		int result = 0;
		
		try
		{
			result = Integer.parseInt(s);
		}
		catch (Exception e) { }
		
		return result;
	}
	
	/**
	 * The context is cast to Activity for buildDeviceInfo, so passing any other kind of Context
	 * throws ClassCastException.
	 */
	public static void sendFeedbackEmail(Context context, String extraInfoBody)
	{
		// This fallback appears in the subject when the package lookup fails.
		String app_version = "0.0.0";
		try { app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; }
		catch (PackageManager.NameNotFoundException e) { if (ShareApplication.debugEnabled) Log.e("Util", "NameNotFoundException"); }
		String app_language = context.getResources().getConfiguration().locale.toString();
		// The subject joins the app name, version, device model, OS release and locale, e.g. "App
		// v1.2 Problem report (Model • v4.0 • en_US)".
		String subject = context.getResources().getString(AppResources.app_name)+" v"+app_version+" Problem report ("+Build.MODEL+" \u2022 v"+Build.VERSION.RELEASE+" \u2022 "+app_language+")";
		if (extraInfoBody == null) extraInfoBody = ""; // (just in case)
		// The caller's text comes first, then six newlines and a bullet-marked heading, then the
		// device report.
		String body = extraInfoBody + "\n\n\n\n\n\n\u2022 device info \u2022 \n"+buildDeviceInfo((Activity)context);
		
		final String emailAddress = "support@app.example";
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String[] to = { emailAddress };
		sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
		if (null != subject) sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (null != body) sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(sendIntent);
	}
	
	/**
	 * Splits the absolute difference into whole days and leftover whole hours, dropping minutes
	 * and seconds, and labels each with a localized resource string. Example: 90000000 ms is one
	 * day (86400000) plus 3600000 ms, giving "1 <day> 1 <hour>". A negative value gets a leading
	 * "-".
	 */
	public static String formatLocalizedDuration(Context context, long difference, boolean showSeconds) 
	{
	    StringBuilder sb = new StringBuilder();
	    
		long days = (Math.abs(difference)) / (1000 * 60 * 60 * 24);
		long hours = (Math.abs(difference) % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

		if (difference < 0) sb.append("-");

		// Zero days adds nothing, so a duration under a day starts directly with the hour part.
		if (days == 0) {
			sb.append("");
		} else if (days == 1) {
			sb.append("1 "+context.getString(AppResources.a0_day));
		} else {
			sb.append(days+" "+context.getString(AppResources.a0_days));
		}

		// The separator is added only when a sign or a day part has already been written.
		if (sb.length() > 0) sb.append(" ");
		
		// Zero hours appends a single space instead of text. So exactly two days becomes "2
		// <days>" followed by two spaces, and less than one hour with no days gives " ".
		if (hours == 0) {
			sb.append(" ");
		} else if (hours == 1) {
			sb.append("1 "+context.getString(AppResources.a0_hour));
		} else {
			sb.append(hours+" "+context.getString(AppResources.a0_hours));
		}
	    
	    return sb.toString();
	}
	
	/**
	 * For 31 Dec 2010 these give "2010-12-31", "12/31/2010" and, below, "2010_12_31".
	 */
	public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	
	public static SimpleDateFormat underscoreDateFormat = new SimpleDateFormat("yyyy_MM_dd");
	
	/**
	 * Renders a signed millisecond span in one of six styles chosen by style 0–5, and any other
	 * value returns "". Styles 0, 2, 3 and 4 work on the absolute value. They truncate to whole
	 * seconds, or to whole minutes when showSeconds is false, and prefix "-" for negative input.
	 * For example, -90000 ms in style 0 without seconds gives "-00:01".
	 */
	public static String formatDuration(long difference, boolean showSeconds, int style) 
	{
	    StringBuilder sb = new StringBuilder();
	    
	    if (style == 0)
	    {
		    // Builds the format string "%02d": "%%" becomes a literal percent sign and "%d" takes
		    // the 2.
		    String two_digit_zero_pad = String.format("%%0%dd", 2);

		    if (showSeconds)
		    {
		    	// The division is done on longs, so the value is already truncated. For example,
		    	// 3725999 ms gives 3725 s, which is 1 h 2 m 5 s, printed as "01:02:05".
		    	long totalSecs = Math.round((double)(Math.abs(difference) / 1000));
		    	long hours = totalSecs / 3600;
		    	long minutes = (totalSecs % 3600) / 60;
		    	long seconds = totalSecs % 60;
		    	
		    	// %02d pads to at least two digits but never cuts, so 100 hours prints as "100".
		    	return (difference < 0 ? "-" : "") + String.format(two_digit_zero_pad, hours) + ":" + String.format(two_digit_zero_pad, minutes) + ":" + String.format(two_digit_zero_pad, seconds);
		    }
		    else
		    {
			    long totalMins = Math.round((double)(Math.abs(difference) / 60000));
			    long hours = totalMins / 60;
			    long minutes = totalMins % 60;
	    
			    return (difference < 0 ? "-" : "") + String.format(two_digit_zero_pad, hours) + ":" + String.format(two_digit_zero_pad, minutes);
		    }
	    }
	    else if (style == 1) // decimal hours (formatted, rounded)
	    {
	    	// Decimal hours keep the sign of difference. 5400000 ms / 3600000 = 1.5, which
	    	// decimalFormat prints as "1.5", and -900000 ms gives "-0.25".
	    	return decimalFormat.format(difference / 3.6E06); // <--- formatted
	    }
	    else if (style == 2) // (human-readable)
	    {
		    if (showSeconds)
		    {
		    	long totalSecs = Math.round((double)(Math.abs(difference) / 1000));
		    	long hours = totalSecs / 3600;
		    	long minutes = (totalSecs % 3600) / 60;
		    	long seconds = totalSecs % 60;			

			    // Units equal to zero are left out. So 3725000 ms gives "1hr 2min 5sec", 125000 ms
			    // gives "2min 5sec" and 0 gives "". Each space depends only on whether anything
			    // has been written so far.
			    if (difference < 0) sb.append("-");
				if (hours > 0) sb.append(hours+"hr");
				if (sb.length() > 0) sb.append(" ");
				if (minutes > 0) sb.append(minutes+"min");
				if (sb.length() > 0) sb.append(" ");				
				if (seconds > 0) sb.append(seconds+"sec");
		    }
		    else
		    {
			    long totalMins = Math.round((double)(Math.abs(difference) / 60000));
			    long hours = totalMins / 60;
			    long minutes = totalMins % 60;
				
			    if (difference < 0) sb.append("-");
				if (hours > 0) sb.append(hours+"hr");
				if (sb.length() > 0) sb.append(" ");
				if (minutes > 0) sb.append(minutes+"min");
		    }
		    
		    return sb.toString();
	    }
	    else if (style == 3) // (two-digit standard)
	    {
		    String two_digit_zero_pad = String.format("%%0%dd", 2);

		    if (showSeconds)
		    {
		    	long totalSecs = Math.round((double)(Math.abs(difference) / 1000));
		    	long hours = totalSecs / 3600;
		    	long minutes = (totalSecs % 3600) / 60;
		    	long seconds = totalSecs % 60;			

			    // Hours appear only when nonzero and are unpadded, while minutes and seconds
			    // always have two digits. So 125000 ms gives "02:05" and 3725000 ms gives
			    // "1:02:05".
			    if (difference < 0) sb.append("-");
				if (hours > 0) sb.append(hours+":");
				sb.append(String.format(two_digit_zero_pad, minutes)+":");
				sb.append(String.format(two_digit_zero_pad, seconds));
		    }
		    else
		    {
			    long totalMins = Math.round((double)(Math.abs(difference) / 60000));
			    long hours = totalMins / 60;
			    long minutes = totalMins % 60;
			    
			    // Without seconds the hour part is always present, so 3720000 ms gives "1:02" and
			    // 300000 ms gives "0:05".
			    if (difference < 0) sb.append("-");
				sb.append(hours+":");
				sb.append(String.format(two_digit_zero_pad, minutes));
		    }
		    
		    return sb.toString();
	    }
	    else if (style == 4) // (human-readable / spellout)
	    {
		    if (showSeconds)
		    {
		    	long totalSecs = Math.round((double)(Math.abs(difference) / 1000));
		    	long hours = totalSecs / 3600;
		    	long minutes = (totalSecs % 3600) / 60;
		    	long seconds = totalSecs % 60;			

			    // The layout matches style 2 but uses words, with the singular spelled out for 1.
			    // For example, 3661000 ms gives "one hour one minute one second" and 7325000 ms
			    // gives "2 hours 2 minutes 5 seconds".
			    if (difference < 0) sb.append("-");
				if (hours == 1)
				{
					sb.append("one hour");
				}
				else if (hours > 1)
				{
					sb.append(hours+" hours");
				}
				if (sb.length() > 0) sb.append(" ");
				if (minutes == 1)
				{
					sb.append("one minute");
				}
				else if (minutes > 1)
				{
					sb.append(minutes+" minutes");
				}
				if (sb.length() > 0) sb.append(" ");
				if (seconds == 1)
				{
					sb.append("one second");
				}
				else if (seconds > 1)
				{
					sb.append(seconds+" seconds");
				}
		    }
		    else
		    {
			    long totalMins = Math.round((double)(Math.abs(difference) / 60000));
			    long hours = totalMins / 60;
			    long minutes = totalMins % 60;
				
			    if (difference < 0) sb.append("-");
				if (hours == 1)
				{
					sb.append("one hour");
				}
				else if (hours > 1)
				{
					sb.append(hours+" hours");
				}
				if (sb.length() > 0) sb.append(" ");
				if (minutes == 1)
				{
					sb.append("one minute");
				}
				else if (minutes > 1)
				{
					sb.append(minutes+" minutes");
				}
		    }
		    
		    return sb.toString();
	    }
	    else if (style == 5) // (days and hours)
	    {
			// This is a fixed-English version of the day/hour split in formatLocalizedDuration.
			// The plural day text already ends in a space, so 2 days 3 hours gives "2 days  3
			// hours".
			long days = (Math.abs(difference)) / (1000 * 60 * 60 * 24);
			long hours = (Math.abs(difference) % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

			if (difference < 0) sb.append("-");
			if (days == 0) {
				sb.append("");
			} else if (days == 1) {
				sb.append("1 day");
			} else {
				sb.append(days+" days ");
			}

			if (sb.length() > 0) sb.append(" ");
			
			if (hours == 0) {
				sb.append(" ");
			} else if (hours == 1) {
				sb.append("1 hour");
			} else {
				sb.append(hours+" hours");
			}
			
			return sb.toString();
	    }
	    
	    // Style values that match no branch fall through to an empty string.
	    return "";
	}
	
	/**
	 * "EEEE" gives the full day name in the default locale, e.g. "Friday".
	 */
	public static final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE");
	
    /**
     * Allows at most two fraction digits with no grouping, so 1234.567 gives "1234.57" and 0.5
     * gives "0.5".
     */
    public static final NumberFormat decimalFormat = new DecimalFormat("#0.##"); // always show 0 for small numbers (no groups)
    /**
     * The separate positive and negative subpatterns force an explicit sign: 1.5 gives "+1.5",
     * -0.25 gives "-0.25" and zero gives "+0".
     */
    public static final NumberFormat signedDecimalFormat = new DecimalFormat("+#0.##;-#0.##"); // always show 0 for small numbers (no groups), signed
    /**
     * Groups digits and allows up to three decimals, so 1234.5 gives "1,234.5". The separators
     * follow the default locale.
     */
    public static final NumberFormat groupedDecimalFormat = new DecimalFormat("#,##0.###");
    public static final NumberFormat plainDecimalFormat = new DecimalFormat("###0.###");
    /**
     * Always shows at least two decimals and at most three, so 1234.5 gives "1,234.50" and 2.125
     * gives "2.125".
     */
    public static final NumberFormat preciseGroupedDecimalFormat = new DecimalFormat("#,##0.00#");
    public static final NumberFormat precisePlainDecimalFormat = new DecimalFormat("###0.00#");
    /**
     * Shows no decimals, so 1234.6 gives "1,235".
     */
    public static final NumberFormat integerFormat = new DecimalFormat("#,##0");
    public static final NumberFormat twoDecimalFormat = new DecimalFormat("#,##0.00");
	

    /**
     * "kk" counts hours from 1 to 24, so 00:05 on 31 Dec 2010 prints as "2010-12-31 24:05".
     */
    public static SimpleDateFormat dateHourMinuteFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
    public static SimpleDateFormat dateHourMinuteUnderscoreFormat = new SimpleDateFormat("yyyy-MM-dd_kk:mm");
    public static SimpleDateFormat usDateTimeSecondsFormat = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("kk:mm");
    public static SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("kk:mm:ss");
    public static SimpleDateFormat underscoreHourMinuteFormat = new SimpleDateFormat("kk_mm");
	
	
	/**
	 * Returns newline-separated lines with the following data, ending with a blank line: the time
	 * with its zone, the package suffix and versionCode, the model and maker, the OS release and
	 * locale, the shared external storage path, and screen data. The display is read from the
	 * Activity's window manager.
	 */
	public static String buildDeviceInfo(Activity act)
	{
        Configuration config = act.getResources().getConfiguration();
        
        Display display = act.getWindowManager().getDefaultDisplay();
        
        PackageManager pm = act.getPackageManager();
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        // The delimiter is ":" when hasMarketApp is true and ";" otherwise, so the Screen line
        // also records the result of that check.
        String delim = (hasMarketApp(act) ? ":" : ";");
        
        StringBuilder sb = new StringBuilder();
        
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
		sb.append("Time: "+sdf.format(currentDate ) + '\n');
        
        try
        {
    	    PackageInfo pInfo = pm.getPackageInfo(act.getPackageName(), 0);
    		// Strips the prefix pattern from the package name and shows versionCode, not
    		// versionName. A failed lookup just leaves this line out.
    		sb.append("AppName: " + act.getPackageName().replaceAll("com.britenex.", "") + " v"+pInfo.versionCode + '\n');
        }
        catch (PackageManager.NameNotFoundException e) { }
        
		sb.append("Model: " + Build.MODEL + " by " + Build.MANUFACTURER + '\n');
		sb.append("Android: " + Build.VERSION.RELEASE + ", " + config.locale.toString() + '\n');
		sb.append("Root path: " + ShareApplication.externalStoragePath + '\n'); // (path, not filename!)
		// Masking with SCREENLAYOUT_SIZE_MASK keeps only the size class: 1 is small, 4 is xlarge
		// and 0 is undefined.
		sb.append("Screen" + delim+" Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", " + display.getWidth() + "x" + display.getHeight() + ", " + metrics.densityDpi + "dpi" + '\n');
			
		sb.append('\n'); // end w/blank line
		
	    return sb.toString();
	}
	
	/**
	 * Reports the same data as buildDeviceInfo, with two differences. It shows the locale's
	 * display name instead of the OS release, and it prints density before the pixel size.
	 */
	public static String buildDetailedDeviceInfo(Activity act)
	{
        Configuration config = act.getResources().getConfiguration();
        
        Display display = act.getWindowManager().getDefaultDisplay();
        
        PackageManager pm = act.getPackageManager();
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        String delim = (hasMarketApp(act) ? ":" : ";");
        
        StringBuilder sb = new StringBuilder();
        
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
		sb.append("Time: "+sdf.format(currentDate) + '\n');
		
        try
        {
    	    PackageInfo pInfo = pm.getPackageInfo(act.getPackageName(), 0);
    		sb.append("AppName: "+act.getPackageName().replaceAll("com.britenex.", "") + " v"+pInfo.versionCode + '\n');
        }
        catch (PackageManager.NameNotFoundException e) { }
        
		sb.append("Language: " + config.locale.getDisplayName() + '\n');
		sb.append("Model: " + Build.MODEL+" by " + Build.MANUFACTURER + '\n');
		sb.append("Root path: " + ShareApplication.externalStoragePath + '\n'); // (path, not filename!)
		sb.append("Screen" + delim+" Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", ");
		sb.append(metrics.densityDpi+"dpi" + ", ");
		sb.append(display.getWidth() + "x" + display.getHeight() + '\n');
			
		sb.append('\n'); // end w/blank line
		
	    return sb.toString();
	}
	
	
	/**
	 * Works with any Context because it needs no window manager. It reports the model first, then
	 * the full package name, and shows both versionName and versionCode.
	 */
	public static String buildSupportInfo(Context ctx)
	{		
        Configuration config = ctx.getResources().getConfiguration();
        PackageManager pm = ctx.getPackageManager();
        
        String device_screen_delim = (hasMarketApp(ctx) ? ":" : ";");
        
        StringBuilder sb = new StringBuilder();
    
        sb.append("Model: " + Build.MODEL + '\n');
        
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
		sb.append("Time: "+sdf.format(currentDate) + '\n');
		
		sb.append("Package: " + ctx.getPackageName() + '\n'); 
		try 
		{
			PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			sb.append("Version: " + pinfo.versionName + " (build " + pinfo.versionCode + ")" + '\n');
        }
        catch (PackageManager.NameNotFoundException e) { }
        
        sb.append("Language: " + config.locale.getDisplayName() + '\n');
        sb.append("Manufacturer: " + Build.MANUFACTURER + '\n');
        
        // This line ends with ", " instead of a newline, so the Root path entry continues on the
        // same line.
        sb.append("Screen"+device_screen_delim+" Layout " + (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) + ", ");
        sb.append("Root path: " + ShareApplication.externalStoragePath + '\n'); // (path, not filename!)

        sb.append('\n'); // end w/blank line
        
        return sb.toString();
	}
	
	/**
	 * Asks the package manager which activities can VIEW a fixed market details URI. Returns true
	 * if any of them belongs to a package whose name starts with com.android.vending. No match, an
	 * empty list or a null list gives false.
	 */
	public static boolean hasMarketApp(Context ctx)
	{
	    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.britenex.formsxpressproa"));
	    PackageManager manager = ctx.getPackageManager();
	    List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
	    
	    if (infos == null || infos.size() <= 0) {
	    	return false;
	    } else {
		    for (int j = 0; j < infos.size(); j++) {
		            //check if one of those is the market
		            ResolveInfo ri = infos.get(j);
		            String packageName = ri.activityInfo.packageName;            
	            if(packageName.startsWith("com.android.vending")) {
		    		return true;		    		
	    		}
	    	}
			return false;
	    }
	}
}
