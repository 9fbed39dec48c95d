package com.britenex.share.mod.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britenex.share.mod.api.google.DriveFile;
import com.britenex.share.utils.DateTimeUtils;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the Drive backup list: the file title, and below it the time the backup was made,
 * read from the start of the title (BackupBase.fileNameFormat) and shown in the given date and
 * time formats.
 */
public class BackupListAdapter extends ArrayAdapter<DriveFile> {

	private final int dateFormat;
	private final int timeFormat;
	private final LayoutInflater inflater;

	public BackupListAdapter(Context context, ArrayList<DriveFile> files, int dateFormat, int timeFormat) {
		super(context, android.R.layout.simple_list_item_2, files);
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		DriveFile file = getItem(position);

		((TextView) row.findViewById(android.R.id.text1)).setText(file.title);

		// a title not made by the backup carries no time: the second line stays empty
		Date made = file.title == null ? null : BackupBase.fileNameFormat.parse(file.title, new ParsePosition(0));
		String when = "";
		if (made != null) {
			when = DateTimeUtils.formatDateWithPattern(dateFormat, made.getTime()) + ", "
					+ DateTimeUtils.formatTime(timeFormat, made.getTime());
		}
		((TextView) row.findViewById(android.R.id.text2)).setText(when);
		return row;
	}
}
