/*
 * Caches the six views of an entry row so EntryCursorAdapter looks them up once per row view and
 * reuses them on each rebind.
 */
package com.britenex.bravavio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EntryViewHolder {
    ImageView icon;
    TextView duration;
    TextView timeLabel;
    TextView note;
    TextView dateLabel;
    View colorBar;
}
