/*
 * Appends lines to the app's log files. Each log type has its own file in the given folder, named
 * by logFileNames; write and log put a timestamp in front of the line, append writes it as given.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;

public class Logger
{
	/**
	 * Log file names by type: 0 app, 1 crash, 2 backup, 3 export, 4 environment check.
	 */
	public static final String[] logFileNames = {
		"log_app.txt",
		"log_crash.txt",
		"log_backup.txt",
		"log_export.txt",
		"log_environment.txt"
	};

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

	private final String dir;
	private final int type;

	public Logger(String dir)
	{
		this(dir, 0);
	}

	public Logger(String dir, int type)
	{
		this.dir = dir;
		this.type = type;
	}

	/** Writes the message with a timestamp to this logger's file. */
	public void write(String msg)
	{
		log(type, msg);
	}

	public void writeSeparator()
	{
		append("----------------------------------------");
	}

	/** Writes the message as it is, without a timestamp. */
	public void append(String msg)
	{
		writeLine(type, msg);
	}

	/** Writes the message with a timestamp to the file of the given type. */
	public void log(int logType, String msg)
	{
		String time;
		synchronized (timeFormat)
		{
			time = timeFormat.format(System.currentTimeMillis());
		}
		writeLine(logType, time + "  " + msg);
	}

	/**
	 * Errors are ignored: logging never stops the caller.
	 */
	private synchronized void writeLine(int logType, String line)
	{
		try
		{
			File folder = new File(dir);
			folder.mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, logFileNames[logType]), true), "UTF-8");
			out.write(line + "\n");
			out.close();
		}
		catch (Exception e) { }
	}
}
