/*
 * Gathers statistics for the current project, all of it done in the constructor through loadStats.
 * It first measures the time since the latest entry, then derives the project period from the
 * pref_pjt_start and pref_pjt_days preferences. Next it fills in the status text and day counters
 * and, for a running project, the date marks. Finally it reads every entry in the period in
 * ascending inte03 order to build StatEntry items, per-type counts, and gap and duration totals.
 * The lists and type counts are not cleared first, so each instance holds the result of one load.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.bravavio.ui.R;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatData
{
  private Context context = null;

  public  int projectDays = 0;      //days, from preference
  public  boolean projectOver;

  public String periodLabel;
  public String projectStatus;

  public String sinceLast;
  public int    daysRemaining = 0;
  public int    daysElapsed   = 0;

  /**
   * Dividing totalGap by gapCount gives the mean time between consecutive entries. A gap is
   * counted for each entry after the first, as long as the previous start time is above 0.
   */
  public long totalGap = 0; //total millis between consecutive entries
  public long gapCount = 0;
  public long totalDuration = 0;
  public long recordCount   = 0;
  public long earliestTime  = 0;

  /**
   * There is one slot per type colour, and (int) entry.stoolType indexes it directly. Every stored
   * type must therefore lie between 0 and typeColors.length - 1.
   */
  public int [] typeCounts = new int[StoolTypeResources.typeColors.length];

  public List<String> dateMarks   = new ArrayList<>();
  public List<StatEntry> entries  = new ArrayList<>();

  public long periodStart;  //start of day 1
  public long periodEnd;    //end of the period

  public StatData(Context context, DbAdapter dbAdapter)
  {
    this.context = context;
    loadStats(context, dbAdapter);
  }

  public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
  public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

  public void loadStats(Context context, DbAdapter dbAdapter)
  {
    // Column 0 of the first row returned is read as a millisecond time.
    Cursor cursor = dbAdapter.fetchLatest(new String[]{"inte03"});

    if (cursor.moveToFirst())
    {
      long lastRecord = cursor.getLong(0);
      // For example, a latest record 36 hours ago gives a difference of 129,600,000 ms, which
      // formatLocalizedDuration turns into text.
      long difference = System.currentTimeMillis() - lastRecord;
      sinceLast = AppUtils.formatLocalizedDuration(this.context, difference, false);
      if (MyApp.debugEnabled) Log.e("StatData", "lastRecord: " + DateTimeUtils.formatTimestamp(lastRecord));
    }
    else //no records. show 0 days
    {
      // With no rows, the text is built directly as 0 plus the localized day word, rather than by
      // formatting a zero duration.
      sinceLast = "0" + " " + this.context.getString(R.string.a0_day);
    }
    cursor.close();
    if (MyApp.debugEnabled) Log.e("StatData", "mSinceLast: " + sinceLast);

    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    long pjtStart = prefs.getLong("pref_pjt_start", 0);
    int  pjtDays  = prefs.getInt("pref_pjt_days", 100);

    // A missing start (0) means the period starts now; a missing day count defaults to 100.
    pjtStart  = (pjtStart == 0? System.currentTimeMillis() : pjtStart);

    // This is the last millisecond of the period. For example, 100 days from start S ends at S +
    // 8,640,000,000 - 1.
    long pjtEnd = (pjtStart + pjtDays*DateUtils.DAY_IN_MILLIS) - 1;
    projectOver = (pjtEnd < System.currentTimeMillis());
    // Zero days means no project, which is handled the same way as a project that is already over.
    projectOver = (pjtDays == 0? true : projectOver);

    if (MyApp.debugEnabled) Log.e("StatData", "pjtStart: " + pjtStart);
    if (MyApp.debugEnabled) Log.e("StatData", "pjtStart: " + dateTimeFormat.format(pjtStart));

    // Day 1 begins at local midnight of the start day, so periodStart can be earlier than
    // pjtStart.
    final long pjtStartD = DateTimeUtils.withTimeFields(pjtStart, 0, 0, 0, 0);
    periodStart  = pjtStartD;   //start day 1
    projectDays  = pjtDays;

    if (projectOver) //project over or no project
    {
      periodEnd   = System.currentTimeMillis();
      daysRemaining=0;

      if (pjtDays == 0) //no project
      {
        // Whole days since periodStart, plus one, so the start day itself is day 1. For example,
        // 30 hours after periodStart gives 30/24 = 1, plus 1, so day 2.
        daysElapsed   = (int) ((System.currentTimeMillis() - periodStart) / DateUtils.DAY_IN_MILLIS) + 1;
        projectStatus = this.context.getString(R.string.a1_no_project);
      }
      else  //project completed
      {
        // A finished project reports its full length rather than the days since its start.
        daysElapsed   = projectDays;
        projectStatus = this.context.getString(R.string.a1_project_completed);
      }
    }
    else //project in progress
    {
      // Measured from the midnight periodStart, so it is the last millisecond of day projectDays.
      // For example, 10 days ends at periodStart + 864,000,000 - 1.
      periodEnd     = periodStart + projectDays*DateUtils.DAY_IN_MILLIS - 1;
      daysElapsed   = (int) ((System.currentTimeMillis() - periodStart) / DateUtils.DAY_IN_MILLIS) + 1;
      // For example, a 100-day project on day 1 leaves 99 days.
      daysRemaining = projectDays-daysElapsed;
      projectStatus = String.format(this.context.getString(R.string.a1_pjt_04), daysRemaining);

      // Date marks: day 1, then 4 days later, then every 5 days, and the last day
      String dateMark;
      long dateMarkT_1st = periodStart;
      // The second mark falls 4 days after day 1, on day 5, and the loop then adds one every 5
      // days, giving days 1, 5, 10, 15 and so on.
      long dateMarkT_l = dateMarkT_1st+(4*DateUtils.DAY_IN_MILLIS);
      dateMark = dayFormat.format(dateMarkT_1st);
      dateMarks.add(dateMark);

      if (MyApp.debugEnabled) Log.e("StatData", "mPeriodF: " + dateTimeFormat.format(periodStart));
      if (MyApp.debugEnabled) Log.e("StatData", "dateMarkL: " + dateTimeFormat.format(dateMarkT_l));

      // A mark is added only while it lies at least a full day before periodEnd, and the last day
      // is added below. For a 10-day project the limit is start + 9 days - 1 ms, so day 5 passes,
      // day 10 at start + 9 days does not, and the marks end up as days 1, 5 and 10.
      while (dateMarkT_l <= (periodEnd - DateUtils.DAY_IN_MILLIS))
      {
        dateMark = dayFormat.format(dateMarkT_l);
        dateMarks.add(dateMark);

        dateMarkT_l+=(5*DateUtils.DAY_IN_MILLIS);
        if (MyApp.debugEnabled) Log.e("StatData", "dateMarkS: " + dateTimeFormat.format(dateMarkT_l));
      }

      dateMarkT_l=periodEnd;
      dateMark = dayFormat.format(dateMarkT_l);

      // The last day is added only if its date text is not already listed. In a 1-day project, for
      // example, day 1 is also the last day, so it appears once.
      if (dateMarks.contains(dateMark)) ;
      else  //no matching day exists
      {
        dateMarks.add(dateMark);
        if (MyApp.debugEnabled) Log.e("StatData", "dateMarkST: " + dateTimeFormat.format(periodEnd));
      }
    }

    // The label shows the start day in MyApp.dateFormat, followed by the short weekday name from
    // the EE pattern.
    periodLabel = DateTimeUtils.formatDateWithPattern(MyApp.dateFormat, periodStart) + ", " + DateTimeUtils.getDayOfWeekName(context, "EE", periodStart);
    if (MyApp.debugEnabled) Log.e("StatData", "mPeriodFS: " + periodLabel);

    // Starts at now, so any earlier entry start lowers it; with no rows it stays at the current
    // time.
    earliestTime = System.currentTimeMillis();
    Set<String> dateSet = new HashSet<String>();
    List<String> dateList = new ArrayList<String>();
    long lastTimeSt = 0;

    totalGap = 0;   //total millis
    gapCount = 0;   //count
    totalDuration = 0;  //duration of each event
    recordCount   = 0;  //number of records

    // The gap sum below uses the previous row read, so it depends on the rows coming in this
    // ascending order.
    Cursor eventCursor = dbAdapter.fetchByPeriod(StoolTypeResources.columnNames, periodStart, periodEnd, "inte03 ASC");
    int rowCount = eventCursor.getCount();

    for (int i = 0; i < rowCount; i++)
    {
      eventCursor.moveToPosition(i);
      Entry entry = new Entry(eventCursor);
      entries.add(new StatEntry(this, entry));

      typeCounts[(int) entry.stoolType]++;

      // lastTimeSt is 0 before the first row, so that row adds no gap. For example, starts at
      // 8:00, 11:00 and 13:00 give a totalGap of 5 hours over a gapCount of 2.
      if (lastTimeSt > 0)
      {
        totalGap = totalGap + (entry.startTime - lastTimeSt);
        gapCount++;
      }

      String dateS = (String)android.text.format.DateFormat.format("yyyy-MM-dd", entry.startTime);

      if (entry.startTime < earliestTime) earliestTime = entry.startTime;
      dateSet.add(dateS);
      dateList.add(dateS);
      if (MyApp.debugEnabled) Log.e("StatData", "dateS: " + dateS);

      recordCount++;
      totalDuration += entry.duration;

      lastTimeSt = entry.startTime;
    }



    eventCursor.close();
  }




}
