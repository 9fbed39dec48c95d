package com.britenex.share;

import android.app.Application;
import android.os.Environment;

import java.util.Calendar;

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
	 * Calendar.SATURDAY is 7, not an index from 0.
	 */
	public static int firstDayOfWeek = Calendar.SATURDAY;

	public static int selectedIndex = 0;
	public static int sortOrder = 0;

	public static String defaultFolderId = "1";

	public static String currencySymbol = "$";
	public static String distanceUnit = "mile";

	public ShareApplication() {
	}

	/**
	 * Reads the stored settings into the fields above; the shared settings screens call it after a change.
	 */
	public abstract void loadPreferences();

}
