package com.britenex.bravavio.mod.chart;

import android.content.Context;

import java.util.Calendar;

/**
 * Calendar settings taken from the user's locale.
 */
public class CalendarHelper
{
	/**
	 * The first day of the week in the locale of the given context, as a Calendar day
	 * (Calendar.SUNDAY 1 to Calendar.SATURDAY 7).
	 */
	public static int getWeekStart(Context context)
	{
		return Calendar.getInstance(context.getResources().getConfiguration().locale).getFirstDayOfWeek();
	}
}
