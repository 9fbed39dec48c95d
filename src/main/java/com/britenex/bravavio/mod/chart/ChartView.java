/*
 * Draws a grid with one row per day, from the day of stats.earliestTime through today, and four
 * columns splitting the day into quarters, then places each entry as a rounded colored box showing
 * its time. The constructor fixes the first day's midnight, builds the row labels and computes the
 * view height from the day count, which onMeasure reports with the parent's width. On each draw,
 * drawGrid recomputes the chart bounds from the current width before drawEntries uses them. Rows
 * for both labels and entries come from dayIndex, which counts whole local days from the first
 * midnight.
 */
package com.britenex.bravavio.mod.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StatData;
import com.britenex.bravavio.data.StatEntry;
import com.britenex.share.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Visualization of bowel movement data.
 * X axis represents time of day from midnight to midnight.
 * Y axis represents the days of the period, one row per day.
 * Data points are drawn on the chart as a colored box with a time.
 */
public class ChartView extends View
{
    /**
     * Computed once when the class loads; for example a scale factor of 2 gives 24-pixel text and
     * 40-pixel rows.
     */
    public static final int TEXT_SIZE  = (int) (12f * MyApp.scaleFactor);
    public static final int LABEL_TEXT_SIZE = TEXT_SIZE;
    public static final int ROW_HEIGHT = (int) (20f * MyApp.scaleFactor);

    /**
     * Element 0 of each row is never drawn, because drawGrid skips the label for the first column.
     */
    private String[][] axisLabels = new String[][]
    {
        { " ", "6a", "12p", "6p",    "12a"  },     // 12-hour labels
        { "00:00", "06:00", "12:00", "18:00", "24:00" }    // 24-hour labels
    };

    // start of the first day
    private long                dayStartMillis;

    // data
    private List<StatEntry>      entries;
    private List<String>         dateLabels;

    // ui
    private Paint                paint;
    /**
     * Whole days from the first midnight to now; it sets the chart height, and the label list
     * holds one more entry, for today.
     */
    private int                  dayCount;
    private int                  viewWidth;
    private int                  viewHeight;
    /**
     * The chart bounds stay zero until the first drawGrid call sets them.
     */
    private float                chartStartX;
    private float                chartStartY;
    private float                chartEndX;
    private float                chartEndY;
    private float                chartWidth;
    private float                chartHeight;

    public ChartView(Context context, StatData stats)
    {
        super(context);

        if( MyApp.debugEnabled ) Log.e("ChartView", "Contructor");

        // Midnight of the earliest entry's day; every row index is counted from here.
        this.dayStartMillis = DateTimeUtils.withTimeFields(stats.earliestTime, 0, 0, 0, 0);
        this.entries = stats.entries;
        this.dateLabels = buildDateLabels(this.dayStartMillis);

        // For example, a first midnight two days ago with the time now 09:00 gives 57 hours, which
        // truncates to 2.
        this.dayCount = dayIndex(System.currentTimeMillis());
        // Three text heights of margin above and below hold the axis labels; at scale 1 with two
        // days this is 36 + 40 + 36 = 112.
        this.viewHeight = (int) (TEXT_SIZE * 3f + dayCount * ROW_HEIGHT + TEXT_SIZE * 3f);
        this.paint = new Paint();

        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartStartX: " + chartStartX);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartStartY: " + chartStartY);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartEndX: " + chartEndX);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartEndY: " + chartEndY);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartHeight: " + chartHeight);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mChartWidth: " + chartWidth);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mViewHeight: " + viewHeight);
        if( MyApp.debugEnabled ) Log.e("ChartView", "mViewWidth: " + viewWidth);
    }

    /**
     * One label per day from the first day through the end of today; the first day and each new
     * month get a month-and-day label, other days just the day number.
     */
    private List<String> buildDateLabels(long dayStartMillis)
    {
        // End of today in local time; the loop stops at the first day whose midnight falls after
        // it.
        long finalTimeMillis    = DateTimeUtils.withTimeFields(System.currentTimeMillis(), 23, 59, 59, 0);
        List<String> dateLabels = new ArrayList<String>();
        // Months run from 1 to 12, so starting at 0 forces a month-and-day label on the first day.
        int mprevMonth          = 0;

        for( int d = 0; ; d++ )
        {
            Calendar c = Calendar.getInstance();
            // Days are added on the calendar, so a day of 23 or 25 hours keeps the next at midnight.
            c.setTimeInMillis( dayStartMillis );
            c.add( Calendar.DAY_OF_MONTH, d );

            if( c.getTimeInMillis() > finalTimeMillis ) break;

            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);

            // For example, Jan 30, Jan 31 and Feb 1 give a month-and-day label, then "31", then a
            // month-and-day label again.
            if( month != mprevMonth )
                 dateLabels.add( DateTimeUtils.formatShortMonthDay(
                    MyApp.dateFormat, c.getTimeInMillis()) );
            else dateLabels.add( ""+day );

            mprevMonth = month;
        }

        return dateLabels;
    }

    private void drawGrid(Canvas canvas)
    {
        // Recomputed on every draw from getWidth(), so drawEntries must run after this to see
        // current bounds.
        chartStartX = TEXT_SIZE * 3;
        chartStartY = TEXT_SIZE * 3;
        chartHeight = dayCount * ROW_HEIGHT;
        // For example, a width of 480 with 12-pixel text gives 480 - 36 - 36 = 408 and an end at
        // 444.
        chartWidth  = getWidth() - chartStartX - TEXT_SIZE * 3;
        chartEndX   = chartStartX + chartWidth;
        chartEndY   = chartStartY + chartHeight;

        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.RIGHT);

        int rowCount = dateLabels.size();
        int x1 = (int) (chartStartX);
        int x2 = (int) chartEndX;
        for( int i = 0; i < rowCount; i++ )
        {
            // Row i's line sits at the top of day i; the last line, for today, falls on chartEndY.
            int y = (int) (chartStartY + i * ROW_HEIGHT);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(x1, y, x2, y, paint);
            paint.setColor(0xFFAAAAAA);
            // Right-aligned half a text size left of the chart, with the baseline half a text size
            // below the line.
            canvas.drawText(dateLabels.get(i), x1 - TEXT_SIZE / 2, y + TEXT_SIZE/2, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        // Truncated to whole pixels, so the last column can fall a few pixels short of chartEndX;
        // 408 gives 102, with columns at 36, 138, 240, 342 and 444.
        int stepX = (int) (chartWidth / 4.0f);
        int y1 = (int) (chartStartY);
        // Vertical lines run from the first row line to the last one.
        int y2 = (int) (chartStartY + (rowCount-1) * ROW_HEIGHT);
        for( int i=0; i < 5; i++ )
        {
            int x = (int) (chartStartX + i * stepX);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(x, y1, x, y2, paint);
            paint.setColor(0xFFAAAAAA);
            if (i > 0) // no label for the first column
            {
                // MyApp.timeFormat picks the row of axisLabels, so it must be 0 or 1.
                canvas.drawText( axisLabels[MyApp.timeFormat][i], x, y1 - TEXT_SIZE*3/2, paint );
                // The bottom label sits two text sizes below the last row line, the top one one
                // and a half above the first.
                canvas.drawText( axisLabels[MyApp.timeFormat][i], x, y2 + TEXT_SIZE*2, paint );
            }
        }
    }

    public void drawEntries(Canvas canvas)
    {
        int count = this.entries.size();
        for( int i = 0; i < count; i++ )
        {
            long time = this.entries.get(i).time;
            int boxColor = this.entries.get(i).color;

            int day = dayIndex(time);
            String dateTimeStr = DateTimeUtils.formatTime(MyApp.timeFormat, time);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);

            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Only the hour is used, so minutes are dropped; 14:45 with the width above maps to 36
            // + 14 * 408 / 24 = 274.
            int x = (int) (chartStartX + hour * chartWidth / 24f);
            // The box's bottom edge lies half a text size below the row's line.
            int y = (int) chartStartY + (TEXT_SIZE / 2) + day * ROW_HEIGHT;

            // The label is centered only because drawGrid leaves the paint's alignment at CENTER
            // before this runs.
            drawLabelBox(canvas, paint, x, y, dateTimeStr, Color.WHITE, boxColor);
        }
    }

    public void drawLabelBox(Canvas canvas, Paint paint, int x, int y, String label, int textColor, int boxColor)
    {
        int labelHeight = MonthView.labelHeight;
        int labelWidth = (int) (paint.measureText(label, 0, label.length()));
        int boxHeight = labelHeight + MonthView.padding;
        // At least as wide as it is tall, so short labels still get a square box.
        int boxWidth = Math.max(labelWidth + MonthView.padding, boxHeight);

        paint.setColor(boxColor);
        // The box's left edge is at x and its bottom edge at y.
        RectF boxRect = new RectF(x, y - boxHeight, x + boxWidth, y);
        canvas.drawRoundRect(boxRect, MonthView.cornerRadius, MonthView.cornerRadius, paint);

        paint.setColor(textColor);
        canvas.drawText(label, (x + (x + boxWidth)) / 2 - 1, y - MonthView.padding - 1, paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawGrid(canvas);
        // Must follow drawGrid, which sets the bounds and the text alignment used here.
        drawEntries(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // The width is taken from the spec size whatever its mode; the height is always the one
        // fixed in the constructor.
        setMeasuredDimension(width, viewHeight);
    }

    /**
     * Times at or before the first day's midnight map to row 0; the cast truncates partial days.
     * Both times are taken as local clock times, so a clock change does not move a row.
     */
    private int dayIndex(long time)
    {
        TimeZone zone = TimeZone.getDefault();
        // Adding each time's zone offset turns both into local clock time; 71.5 local hours after
        // the first midnight gives 2.
        if( time > dayStartMillis )
                return (int) ((time + zone.getOffset(time) - dayStartMillis - zone.getOffset(dayStartMillis)) / DateUtils.DAY_IN_MILLIS);
        else    return 0;
    }
}
