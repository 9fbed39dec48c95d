package com.britenex.share.utils;

import android.app.Activity;

import com.britenex.bravavio.data.MyApp;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: writes the exception and the device information to
 * the crash log (Logger type 1) in the app's folder, then hands the exception on to the handler
 * it replaced.
 */
public class CrashHandler implements Runnable, Thread.UncaughtExceptionHandler
{
	private final Activity activity;
	private Thread.UncaughtExceptionHandler previousHandler;

	public CrashHandler(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Installs this handler as the default one. The handler of an earlier screen is replaced, not
	 * chained, so each exception is written once.
	 */
	public void run()
	{
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current == this) return;
		if (current instanceof CrashHandler) current = ((CrashHandler) current).previousHandler;
		previousHandler = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex)
	{
		try
		{
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));

			Logger log = new Logger(MyApp.appDir, 1);
			log.write("Uncaught exception in thread \"" + thread.getName() + "\" on " + activity.getClass().getSimpleName());
			log.append(trace.toString());
			log.append(AppUtils.buildDeviceInfo(activity));
		}
		finally
		{
			if (previousHandler != null) previousHandler.uncaughtException(thread, ex);
		}
	}
}
