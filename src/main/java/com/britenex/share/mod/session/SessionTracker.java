package com.britenex.share.mod.session;

import android.content.Context;

import com.britenex.bravavio.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.Logger;

/**
 * A usage session: start opens it (a second start while it runs is part of the same session),
 * end closes it; both are written to the app log (Logger type 0) with the session's length.
 */
public class SessionTracker
{
	private static long startTime = 0;
	private static String appName;

	public static synchronized void start(Context context)
	{
		if (startTime > 0) return;
		startTime = System.currentTimeMillis();
		appName = context.getPackageName();
		new Logger(MyApp.appDir, 0).write("Session start: " + appName);
	}

	public static synchronized void end()
	{
		if (startTime == 0) return;
		long length = System.currentTimeMillis() - startTime;
		startTime = 0;
		new Logger(MyApp.appDir, 0).write("Session end: " + appName + ", " + AppUtils.formatDuration(length, true, 0));
	}
}
