/*
 * Binds each row of an entry cursor to a list item: bindView wraps the current cursor row in an
 * Entry, looks up the type's color and icon in StoolTypeResources, and writes the formatted
 * duration, date, time and note into views cached in an EntryViewHolder kept on the row's tag. The
 * cursor must list its columns in DbAdapter.columns order, since Entry reads them by position.
 * Rows are shaded by week of year so entries from one week share a background.
 */
package com.britenex.bravavio.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.bravavio.ui.R;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The Class EntryCursorAdapter to set up list
 */
public class EntryCursorAdapter extends ResourceCursorAdapter {

    /**
     * The hash map.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    private Context context;

    /**
     * Passing true asks the cursor adapter to requery automatically when the cursor's content
     * changes.
     */
    public EntryCursorAdapter(Context context, int layout, Cursor cursor) {
        super(context, layout, cursor, true);
        this.context = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        EntryViewHolder holder = (EntryViewHolder) view.getTag();

        // A recycled row already carries its holder in the tag, so the view lookups run only the
        // first time a row view is bound.
        if (holder == null) {
            holder = new EntryViewHolder();
            view.setTag(holder);
            holder.icon = (ImageView) view.findViewById(R.id.iv_01);
            holder.duration = (TextView) view.findViewById(R.id.tv_01);
            holder.timeLabel = (TextView) view.findViewById(R.id.tv_02);
            holder.note = (TextView) view.findViewById(R.id.tv_03);
            holder.dateLabel = (TextView) view.findViewById(R.id.tv_04);
            holder.colorBar = view.findViewById(R.id.vi_01);
        }

        Entry entry = new Entry(cursor);

        // Entry's loader clamps out-of-range types to 0, so these indexes stay inside the type
        // arrays; a stored 5.7 truncates to index 5.
        int typeColor = StoolTypeResources.typeColors[(int) entry.stoolType];
        int iconId = StoolTypeResources.typeIcons[(int) entry.stoolType];

        String durationStr = AppUtils.formatDuration(entry.duration, true, 3);
        String dateStr = DateTimeUtils.formatMonthDay(MyApp.dateFormat, entry.startTime);
        String timeStr = DateTimeUtils.formatTimeWithPattern(MyApp.timeFormat, entry.startTime, "hh:mm");
        String dayStr = DateTimeUtils.getDayOfWeekName(context, "EEEEE", entry.startTime);

        timeStr = timeStr + ", " + dayStr;

        holder.duration.setText(durationStr);
        holder.timeLabel.setText(timeStr);
        holder.dateLabel.setText(dateStr);
        holder.dateLabel.setBackgroundColor(typeColor);
        holder.icon.setImageResource(iconId);

        holder.colorBar.setBackgroundColor(typeColor);

        // An empty or null note hides the note view entirely so it takes no space, rather than
        // showing a blank line.
        if (entry.note != null && entry.note.length() > 0) {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(entry.note);
        } else {
            holder.note.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(entry.startTime);

        // Week numbers follow the default Calendar's locale rules; week 14 takes the first shade
        // and week 15 the second, while week 53 and the next year's week 1 are both odd and share
        // a shade.
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

        // alternate row shading per week
        if (weekOfYear % 2 == 0) {
            view.setBackgroundColor(0x12000000);
        } else {
            view.setBackgroundColor(0x12FFFFFF);
        }

    }

}
