package com.britenex.share;

import android.app.Application;
import android.os.Environment;

public abstract class ShareApplication extends Application {

	/**
	 * Every Log.e call in ShareIntents is gated on this flag, so logs appear only when it is set
	 * to true.
	 */
	public static boolean debugEnabled = false;
	/**
	 * Read once at class initialisation; a later change to external storage is not reflected here.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

	public static int cacheCount;
	public static float scaleFactor;
	public static String language = "en";
	/**
	 * Index of the date pattern in DateTimeUtils.datePatterns; 7 is "yyyy-MM-dd".
	 */
	public static int dateFormat = 7;

	/**
	 * 0 for 12-hour times with AM/PM, 1 for 24-hour times.
	 */
	public static int timeFormat = 0;
	public static int sortOrder = 0;

	public static String durationFormat = "1";

	public static String currencySymbol = "$";
	public static String distanceUnit = "mile";

	public ShareApplication() {
	}

	/**
	 * Reads the stored settings into the fields above; the shared settings screens call it after a change.
	 */
	public abstract void loadPreferences();

}
