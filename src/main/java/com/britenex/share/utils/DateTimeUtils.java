/*
 * Helpers for formatting dates and times and for editing calendar fields, built on Calendar,
 * SimpleDateFormat and Android's DateFormat and DateUtils. The pattern tables share one nine-entry
 * index. So a single stored date-format choice selects matching full-date, month-year, short-year,
 * short-date and month-day patterns. Time formatting takes an amPm1_24 flag that picks either the
 * a/p suffix helpers or a 0–23 hour pattern. Every field editor uses a Calendar in the default
 * time zone.
 */
package com.britenex.share.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUtils
{
	/**
	 * Shares its index with datePatterns: each entry is that pattern applied to 31 Dec 2010.
	 */
	public static final String[] datePatternSamples  =
	{
	    "31.12.2010",
	    "31-12-2010",
	    "31/12/2010",
	    "12.31.2010",
	    "12-31-2010",
	    "12/31/2010",
	    "2010.12.31",
	    "2010-12-31",
	    "2010/12/31",
	};

	public static final String[] digitStrings = {"0","1","2","3","4","5","6","7","8"};
	/**
	 * Index 0 is the AM/PM style and index 1 the 24-hour style, matching the amPm1_24 values used
	 * by formatTimeWithPattern.
	 */
	public static final String[] timeSamples = {"12:59 AM/PM", "23:59"};

	public static final String[] binaryStrings = {"0","1"};

	public static final String[] distanceUnits = {"Miles","Kilometers"};

	    
	// -------- date patterns --------	

	public static final String[] datePatterns =
	{
		"dd.MM.yyyy",
		"dd-MM-yyyy",
		"dd/MM/yyyy",
		"MM.dd.yyyy",
		"MM-dd-yyyy",
		"MM/dd/yyyy",
		"yyyy.MM.dd",
		"yyyy-MM-dd",
		"yyyy/MM/dd"
	};

	/**
	 * Keeps the datePatterns order with the day removed. As a result, the day-first indexes 0–2
	 * and the month-first indexes 3–5 give the same month-year patterns.
	 */
	public static final String[] monthYearPatterns =
	{
		"MM.yyyy",
		"MM-yyyy",
		"MM/yyyy",
		"MM.yyyy",
		"MM-yyyy",
		"MM/yyyy",
		"yyyy.MM",
		"yyyy-MM",
		"yyyy/MM"
	};

	public static final String[] shortYearPatterns =
	{
		"dd.MM.yy",
		"dd-MM-yy",
		"dd/MM/yy",
		"MM.dd.yy",
		"MM-dd-yy",
		"MM/dd/yy",
		"yy.MM.dd",
		"yy-MM-dd",
		"yy/MM/dd"
	};

	public static final String[] shortDatePatterns =
	{
		"d.M.yy",
		"d-M-yy",
		"d/M/yy",
		"M.d.yy",
		"M-d-yy",
		"M/d/yy",
		"yy.M.d",
		"yy-M-d",
		"yy/M/d"
	};

	/**
	 * Removes the year but keeps the index alignment, so the year-first indexes 6–8 use
	 * month-first order.
	 */
	public static final String[] monthDayPatterns =
	{
		"dd.MM",
		"dd-MM",
		"dd/MM",
		"MM.dd",
		"MM-dd",
		"MM/dd",
		"MM.dd",
		"MM-dd",
		"MM/dd"
	};

	public static final String[] shortMonthDayPatterns =
	{
		"d.M",
		"d-M",
		"d/M",
		"M.d",
		"M-d",
		"M/d",
		"M.d",
		"M-d",
		"M/d"
	};
	    
	    
	// -------- time patterns --------
	    
	public static String formatAmPm(long millis)
	{
		// Calendar.AM_PM is 0 before noon. So 13:56 gives "1:56p" and 00:05 gives "12:05a".
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		
		StringBuilder hourTime = new StringBuilder();
	
		// result: "9:56a" or "9:56p"
	
		hourTime.append(DateFormat.format("h:mm", millis));
	
		hourTime.append((cal.get(Calendar.AM_PM) == Calendar.AM) ? "a" : "p");
		
		return hourTime.toString();
	}

	/**
	 * The zero-padded twin of formatAmPm: 13:56 gives "01:56p".
	 */
	public static String formatAmPm12(long millis)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		
		StringBuilder hourTime = new StringBuilder();
	
		// result: "09:56a" or "09:56p"
	
		hourTime.append(DateFormat.format("hh:mm", millis));
	
		hourTime.append((cal.get(Calendar.AM_PM) == Calendar.AM) ? "a" : "p");
		
		return hourTime.toString();
	}

	/**
	 * Always takes the unpadded "h:mm" branch.
	 */
	public static String formatTime(int amPm1_24, long millis) 
	{
		return formatTimeWithPattern(amPm1_24, millis, "h:mm"); // default (fallback)
	}

	/**
	 * The exact pattern "h:mm" selects unpadded output, and any other string selects the padded
	 * forms; the pattern is used for nothing else. amPm1_24 values other than 0 or 1 return "".
	 * pattern must not be null.
	 */
	public static String formatTimeWithPattern(int amPm1_24, long millis, String pattern) 
	{
		String result = "";
	
		if (pattern.equals("h:mm"))
		{
			switch (amPm1_24)
			{
				case 0: 
					// AM/PM style "1:04p"
					result = formatAmPm(millis);
					break;
				case 1:
					// 24 hour style "11:04"
					SimpleDateFormat fmt24hr = new SimpleDateFormat("H:mm");
					result = fmt24hr.format(millis);
					break;
			}
		}
		else
		{
			switch (amPm1_24)
			{
				case 0:	
					// AM/PM style "01:04p"
					result = formatAmPm12(millis);
					break;
				case 1: 
					// 24 hour style "11:04"
					SimpleDateFormat fmt24hr = new SimpleDateFormat("HH:mm");
					result = fmt24hr.format(millis);
					break;
			}
		}
		
		return result;
	}

	/**
	 * Prints the timestamp to the millisecond with 1–24 hours, e.g. "2010-12-31 23:59:59.123".
	 */
	public static String formatTimestamp(long timestamp)
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS");
		return fmt.format(timestamp);
	}
	    
	public static String formatShortDateTime(long timestamp)
	{
		// The single-letter fields are unpadded, so 9:05 on 31 Dec gives "12-31 9:5".
		SimpleDateFormat fmt = new SimpleDateFormat("M-d k:m");
		return fmt.format(timestamp);
	}


	// Date
	public static String formatDateWithPattern(int datePatternIndex, long date)
	{
		// datePatternIndex must be 0–8, or the array lookup throws ArrayIndexOutOfBoundsException.
		// A new formatter is built on every call.
		return new SimpleDateFormat(datePatterns[datePatternIndex]).format(date);
	}

	public static String formatMonthYear(int patternIndex, long date)
	{
		return new SimpleDateFormat(monthYearPatterns[patternIndex]).format(date);
	}

	// Month + day
	public static String formatMonthDay(int patternIndex, long date)
	{
		return new SimpleDateFormat(monthDayPatterns[patternIndex]).format(date);
	}

	public static String formatShortMonthDay(int patternIndex, long date)
	{
		return new SimpleDateFormat(shortMonthDayPatterns[patternIndex]).format(date);
	}


	/**
	 * Maps E-patterns to DateUtils length constants: "EEEEE" to LENGTH_LONG (e.g. "Friday"),
	 * "EEEE" to LENGTH_MEDIUM, "EEE" to LENGTH_SHORT, "EE" to LENGTH_SHORTER and anything else to
	 * LENGTH_SHORTEST. The Calendar.DAY_OF_WEEK values 1–7 are what getDayOfWeekString takes.
	 */
	public static String getDayOfWeekName(Context ctx, String pattern, long dateTime)
	{
		int length = DateUtils.LENGTH_SHORTEST;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateTime);
		int dayOfWeekInt = cal.get(Calendar.DAY_OF_WEEK);
	
		// "E" and anything else keep the default
		if (pattern.equals("EE"))
			length = DateUtils.LENGTH_SHORTER;
		else if (pattern.equals("EEE"))
			length = DateUtils.LENGTH_SHORT;
		else if (pattern.equals("EEEE"))
			length = DateUtils.LENGTH_MEDIUM;
		else if (pattern.equals("EEEEE"))
			length = DateUtils.LENGTH_LONG;
	
		return DateUtils.getDayOfWeekString(dayOfWeekInt, length);
	}
	    
	/**
	 * A negative argument keeps the existing field and a non-negative one replaces it; seconds and
	 * milliseconds are always zeroed. newMonth is 0-based, as in Calendar. A lenient Calendar
	 * rolls overflow forward, so day 31 in April becomes 1 May.
	 */
	public static long withDateAndTime(long millis, int newYear, int newMonth, int newDay, int newHour, int newMinute)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
	
		if (newYear >= 0) cal.set(Calendar.YEAR, newYear);
		if (newMonth >= 0) cal.set(Calendar.MONTH, newMonth);
		if (newDay >= 0) cal.set(Calendar.DAY_OF_MONTH, newDay);
		if (newHour >= 0) cal.set(Calendar.HOUR_OF_DAY, newHour);
		if (newMinute >= 0) cal.set(Calendar.MINUTE, newMinute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	
		return cal.getTimeInMillis();
	}

	/**
	 * Like withDateAndTime, except that seconds and milliseconds are optional too and are left as
	 * they are when negative.
	 */
	public static long withDateAndTimeFields(long millis, int newYear, int newMonth, int newDay, int newHour, int newMinute, int newSecond, int newMillisecond)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
	
		if (newYear >= 0) cal.set(Calendar.YEAR, newYear);
		if (newMonth >= 0) cal.set(Calendar.MONTH, newMonth);
		if (newDay >= 0) cal.set(Calendar.DAY_OF_MONTH, newDay);
		if (newHour >= 0) cal.set(Calendar.HOUR_OF_DAY, newHour);
		if (newMinute >= 0) cal.set(Calendar.MINUTE, newMinute);
		if (newSecond >= 0) cal.set(Calendar.SECOND, newSecond);
		if (newMillisecond >= 0) cal.set(Calendar.MILLISECOND, newMillisecond);
	
		return cal.getTimeInMillis();
	}
	
	/**
	 * Edits only the time-of-day fields; the date part of millis is kept.
	 */
	public static long withTimeFields(long millis, int newHour, int newMinute, int newSecond, int newMillisecond)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		
		if (newHour >= 0) cal.set(Calendar.HOUR_OF_DAY, newHour);
		if (newMinute >= 0) cal.set(Calendar.MINUTE, newMinute);
		if (newSecond >= 0) cal.set(Calendar.SECOND, newSecond);
		if (newMillisecond >= 0) cal.set(Calendar.MILLISECOND, newMillisecond);
	
		return cal.getTimeInMillis();
	}
	
	public static long copyTimeOfDay(long dateTime, long copyFrom) 
	{
		return copyTimeOfDayWithSeconds(dateTime, copyFrom, false);
	}

	/**
	 * Takes the date from newDate and the hour and minute from copyTime, both read in the default
	 * zone. Without includeSeconds the result falls on the whole minute. For example, copying
	 * 14:30:45.500 onto 2010-12-31 09:00 gives 2010-12-31 14:30:00.000.
	 */
	public static long copyTimeOfDayWithSeconds(long newDate, long copyTime, boolean includeSeconds)
	{
		Calendar calDate = Calendar.getInstance();
		calDate.setTimeInMillis(newDate);

		Calendar calTime = Calendar.getInstance();
		calTime.setTimeInMillis(copyTime);

		calDate.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
		calDate.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
		if (includeSeconds)
		{
			calDate.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
			calDate.set(Calendar.MILLISECOND, calTime.get(Calendar.MILLISECOND));
		} 
		else
		{
			calDate.set(Calendar.SECOND, 0);
			calDate.set(Calendar.MILLISECOND, 0);
		}

		return calDate.getTimeInMillis();
	}	    
}
