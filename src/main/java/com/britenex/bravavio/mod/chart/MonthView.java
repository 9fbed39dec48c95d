package com.britenex.bravavio.mod.chart;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bravavio.ui.R;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.EntryRepository;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.share.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar of the calendar page.
 * A 6x7 grid of days, the week starting at ViewTop.getFirstWeekday(); today and the selected
 * day are marked, and each day lists its entries as boxes in their type colours.
 * Touches go through a GestureDetector to MonthViewGestureListener; a long press opens a
 * context menu handled by MonthMenuItemListener.
 */
public class MonthView extends View
{
	public static final int CELL_MARGIN_X = (int) (1f * MyApp.scaleFactor);
	public static final int CELL_MARGIN_Y = (int) (1f * MyApp.scaleFactor);
	/** Shortest vertical distance of a fling that pages the month */
	public static final int FLING_MIN_DY  = (int) (50f * MyApp.scaleFactor);
	public static final int labelHeight   = (int) (10f * MyApp.scaleFactor);
	public static final int padding       = (int) (3f * MyApp.scaleFactor);
	public static final int cornerRadius  = (int) (3f * MyApp.scaleFactor);

	private static final int TEXT_SIZE  = (int) (12f * MyApp.scaleFactor);
	private static final int COLOR_MARK = 0xff7CAF00;

	ViewTop           activity;
	MonthSelector     monthHelper;

	// grid geometry, set in onSizeChanged
	int               cellWidth;
	int               cellHeight;
	int               gridOffsetX;

	// touch state: pressState 1 shows the pressed cell; redraw renders the month again
	boolean           touchDown = false;
	int               pressState = 0;
	boolean           redraw = true;

	Time              today = new Time();
	/** The shown month, always on its first day */
	Time              displayTime = new Time();
	/** Scratch time the listeners page with */
	Time              targetTime = new Time();
	long              selectedMillis;
	int               selectedDayValue;

	/** Number of entries of each day of the shown month, indexed by day of month */
	int[]             dayValues = new int[32];
	/** Per day of month: the entry's id when the day has one entry, -1 when none, -2 when several */
	long[]            dayEntryIds = new long[32];
	private final List<List<Entry>> dayEntries = new ArrayList<List<Entry>>();

	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap    bitmap;
	private Canvas    bitmapCanvas;

	public MonthView(ViewTop activity)
	{
		super(activity);

		if( MyApp.debugEnabled ) Log.e("MonthView", "constructor");

		this.activity = activity;
		this.gestureDetector = new GestureDetector(activity, new MonthViewGestureListener(this));
		for( int d = 0; d < 32; d++ ) dayEntries.add(new ArrayList<Entry>());
		Arrays.fill(dayEntryIds, -1L);
		setFocusable(true);

		today.set(System.currentTimeMillis());
		setSelectedTime(today);
	}

	/**
	 * Shows the month of the given time with its day selected.
	 */
	public void setSelectedTime(Time time)
	{
		// The month is kept on its first day, so paging on from the 31st lands in the next month
		// and not beyond a short one.
		displayTime.set(time);
		displayTime.monthDay = 1;
		displayTime.normalize(true);
		selectedMillis = time.toMillis(true);
		monthHelper = new MonthSelector(time.year, time.month, time.monthDay, activity.getFirstWeekday());
		redraw = true;
		invalidate();
	}

	public Time getTime()
	{
		return displayTime;
	}

	/**
	 * Takes today anew and reloads the entries of the shown month.
	 */
	public void refresh()
	{
		today.set(System.currentTimeMillis());
		loadEvents();
	}

	/**
	 * Reads the entries of the shown month from the database into the per-day tables.
	 */
	public void loadEvents()
	{
		Arrays.fill(dayValues, 0);
		Arrays.fill(dayEntryIds, -1L);
		for( List<Entry> list : dayEntries ) list.clear();

		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(monthHelper.getYear(), monthHelper.getMonth(), 1);
		long monthStart = cal.getTimeInMillis();
		cal.add(Calendar.MONTH, 1);
		long monthEnd = cal.getTimeInMillis();

		DbAdapter db = new DbAdapter(activity).open();
		// The period bounds are exclusive, so the start is taken one millisecond early.
		Cursor c = new EntryRepository(activity, db).queryEntriesInRange(monthStart - 1, monthEnd);
		while( c.moveToNext() )
		{
			Entry entry = new Entry(c);
			cal.setTimeInMillis(entry.timestamp);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			dayEntries.get(day).add(entry);
			dayValues[day]++;
			dayEntryIds[day] = (dayValues[day] == 1) ? entry.id : -2L;
		}
		if( MyApp.debugEnabled ) Log.e("MonthView", "loadEvents: " + c.getCount());
		c.close();
		db.close();

		redraw = true;
		invalidate();
	}

	/**
	 * The day under the point, at the current time of day; a day of the previous or next month
	 * shown in the grid gives that month.
	 */
	public long getTimeAt(int x, int y)
	{
		int row = (y - CELL_MARGIN_Y) / (CELL_MARGIN_Y + cellHeight);
		int column = (x - gridOffsetX) / (CELL_MARGIN_X + cellWidth);
		row = Math.max(0, Math.min(5, row));
		column = Math.max(0, Math.min(6, column));

		Time t = new Time();
		t.set(System.currentTimeMillis());
		t.year = monthHelper.getYear();
		t.month = monthHelper.getMonth();
		t.monthDay = monthHelper.getDayAt(row, column);
		if( !monthHelper.isWithinCurrentMonth(row, column) )
			t.month += (row == 0) ? -1 : 1;
		return t.normalize(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A cancel (the pager taking over a sideways swipe) drops the press highlight.
		if( event.getActionMasked() == MotionEvent.ACTION_CANCEL && pressState != 0 )
		{
			touchDown = false;
			pressState = 0;
			redraw = true;
			invalidate();
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu)
	{
		MonthMenuItemListener listener = new MonthMenuItemListener(this);
		menu.setHeaderTitle(DateTimeUtils.formatDateWithPattern(MyApp.dateFormat, selectedMillis));
		menu.add(0, 0, 0, R.string.a1_new_entry).setOnMenuItemClickListener(listener);
		menu.add(0, 1, 1, R.string.a1_entries).setOnMenuItemClickListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Seven columns and six rows with a margin before each; what is left over in width
		// centres the grid.
		cellWidth = (w - 8 * CELL_MARGIN_X) / 7;
		cellHeight = (h - 7 * CELL_MARGIN_Y) / 6;
		gridOffsetX = (w - 7 * cellWidth - 6 * CELL_MARGIN_X) / 2;
		redraw = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if( getWidth() <= 0 || getHeight() <= 0 ) return;

		if( bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight() )
		{
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
			redraw = true;
		}

		// The month is rendered once into the bitmap and only again when redraw is set.
		if( redraw )
		{
			drawMonth(bitmapCanvas);
			redraw = false;
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	void drawMonth(Canvas canvas)
	{
		canvas.drawColor(Color.LTGRAY);

		Rect rect = new Rect();
		for( int row = 0; row < 6; row++ )
		{
			for( int column = 0; column < 7; column++ )
			{
				int left = gridOffsetX + column * (CELL_MARGIN_X + cellWidth);
				int top = CELL_MARGIN_Y + row * (CELL_MARGIN_Y + cellHeight);
				rect.set(left, top, left + cellWidth, top + cellHeight);
				drawDay(canvas, row, column, rect);
			}
		}
	}

	private void drawDay(Canvas canvas, int row, int column, Rect rect)
	{
		int day = monthHelper.getDayAt(row, column);
		boolean within = monthHelper.isWithinCurrentMonth(row, column);
		boolean isToday = within && day == today.monthDay
				&& monthHelper.getYear() == today.year && monthHelper.getMonth() == today.month;
		boolean selected = monthHelper.isSelected(row, column);

		paint.setStyle(Paint.Style.FILL);
		if( selected && pressState == 1 ) paint.setColor(0xFFFFD080);
		else if( !within )                paint.setColor(0xFFEEEEEE);
		else if( isToday )                paint.setColor(0xFFE4F2C4);
		else                              paint.setColor(Color.WHITE);
		canvas.drawRect(rect, paint);

		if( selected && within && pressState == 0 )
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2f * MyApp.scaleFactor);
			paint.setColor(COLOR_MARK);
			canvas.drawRect(rect.left + MyApp.scaleFactor, rect.top + MyApp.scaleFactor,
					rect.right - MyApp.scaleFactor, rect.bottom - MyApp.scaleFactor, paint);
			paint.setStyle(Paint.Style.FILL);
		}

		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		paint.setColor(!within ? 0xFFAAAAAA : (isToday ? COLOR_MARK : 0xFF444444));
		canvas.drawText("" + day, rect.left + padding, rect.top + padding + TEXT_SIZE, paint);
		paint.setTypeface(Typeface.DEFAULT);

		if( !within ) return;

		// Entry boxes fill the rows below the day number; when they do not all fit, the last
		// row tells how many more there are.
		List<Entry> entries = dayEntries.get(day);
		int boxHeight = labelHeight + padding;
		int boxTop = rect.top + 2 * padding + TEXT_SIZE;
		int slots = Math.max(0, (rect.bottom - boxTop) / (boxHeight + CELL_MARGIN_Y));
		int count = entries.size();
		int shown = (count > slots) ? slots - 1 : count;

		canvas.save();
		canvas.clipRect(rect);
		paint.setTextAlign(Paint.Align.CENTER);
		for( int i = 0; i < shown; i++ )
		{
			Entry entry = entries.get(i);
			int y = boxTop + i * (boxHeight + CELL_MARGIN_Y) + boxHeight;
			String label = DateTimeUtils.formatTime(MyApp.timeFormat, entry.startTime);
			drawLabelBox(canvas, rect.left + padding, y, rect.width() - 2 * padding, label,
					StoolTypeResources.typeColors[(int) entry.stoolType]);
		}
		if( shown >= 0 && shown < count )
		{
			int y = boxTop + shown * (boxHeight + CELL_MARGIN_Y) + boxHeight;
			paint.setColor(0xFF666666);
			canvas.drawText("+" + (count - shown), rect.centerX(), y - padding, paint);
		}
		canvas.restore();
	}

	private void drawLabelBox(Canvas canvas, int x, int y, int width, String label, int color)
	{
		paint.setColor(color);
		RectF boxRect = new RectF(x, y - labelHeight - padding, x + width, y);
		canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, paint);

		paint.setColor(Color.WHITE);
		canvas.drawText(label, x + width / 2, y - padding, paint);
	}
}
