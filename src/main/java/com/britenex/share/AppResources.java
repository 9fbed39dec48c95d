package com.britenex.share;

import com.bravavio.ui.R;

// String resource ids of the app that the shared code reads.
public final class AppResources {

	public static final int app_name = R.string.app_name;
	public static final int a0_day = R.string.a0_day;
	public static final int a0_days = R.string.a0_days;
	public static final int a0_hour = R.string.a0_hour;
	public static final int a0_hours = R.string.a0_hours;

}
