/*
 * Holds one entry in memory and moves it between a database cursor, string column values and text
 * output. A cursor row is read by position in DbAdapter.columns order and its type clamped to a
 * valid index; setField sets a single field by column name from a string; format renders the entry
 * as plain text, CSV or HTML using the app's date and time settings.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateTimeUtils;

// Entry Class
public class Entry {

	public long id;
	public long timestamp;
	public String note;
	public double stoolType;
	public double score;
	public long startTime;
	public long endTime;
	public long peakTime;
	public long duration;

	public Entry() {
		reset();
	}
	
	public Entry(Cursor cursor) {
		reset();
		loadFrom(cursor);
	}
	
	/**
	 * Defaults describe a new entry: no database id (-1), stamped with the current time, type 3,
	 * and zero times and duration.
	 */
	public void reset() {
		id = -1;
		timestamp = System.currentTimeMillis();
		note = "";
		stoolType = 3;
		score = 0;
		startTime = 0;
		endTime = 0;
		peakTime = 0;
		duration = 0;
	}
	
	/**
	 * Positions 0 to 7 must match DbAdapter.columns; a cursor with another column order fills the
	 * wrong fields.
	 */
	public void loadFrom(Cursor cursor) {
		id = cursor.getLong(0);
		timestamp = cursor.getLong(1);		
		note = cursor.getString(2);
		stoolType = cursor.getDouble(3);
		startTime = cursor.getLong(4);
		endTime = cursor.getLong(5);
		peakTime = cursor.getLong(6);		
		duration = cursor.getLong(7);
		
		// A type below 0 or above the last color index, such as 7 or -1, becomes 0 so lookups by
		// type stay inside the arrays.
		if (stoolType < 0 || stoolType > StoolTypeResources.typeColors.length - 1) {
			stoolType = 0;
		}
	}

	/**
	 * A column name not listed here is ignored, and a value that fails to parse, such as "abc" for
	 * inte03, leaves the field unchanged; the type is not range-checked here.
	 */
	public void setField(String columnName, String value) {
		if (columnName.equals("_id")) {
			try {
				id = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
		else if (columnName.equals("inte02")) {
			try {
				timestamp = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
		else if (columnName.equals("text01"))
			note = value;
		else if (columnName.equals("real01")) {
			try {
				stoolType = Double.parseDouble(value);
			}
			catch (Exception e) { }
		}	
		else if (columnName.equals("inte03")) {
			try {
				startTime = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
		else if (columnName.equals("inte04")) {
			try {
				endTime = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
		else if (columnName.equals("inte05")) {
			try {
				peakTime = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
		else if (columnName.equals("inte06")) {
			try {
				duration = Long.parseLong(value);
			}
			catch (Exception e) { }
		}
	}

	@Override
	public String toString() {
		String out = "";
		out += "id: " + id + "\n";
		out += "datetime: " + DateTimeUtils.formatTimestamp(timestamp) + "\n";
		out += "point: " + stoolType + "\n";
		out += "note: " + note + "\n";
		out += "timeS: " + DateTimeUtils.formatTimestamp(startTime) + "\n";
		out += "timeE: " + DateTimeUtils.formatTimestamp(endTime) + "\n";
		out += "timeP: " + DateTimeUtils.formatTimestamp(peakTime) + "\n";
		out += "timeB: " + AppUtils.formatDuration((int)duration, true, 3);		
		return out;
	}
	

	public String format(Context context, int formatOption) {

		StringBuilder sb = new StringBuilder();
	 	
		String dateString = "";
		String dayString = "";
		String timeString = "";

		// A start time of 0 or less leaves date, day and time blank, so line1 is just two spaces.
		if (startTime > 0) {
			dateString = DateTimeUtils.formatDateWithPattern(MyApp.dateFormat, startTime);
			dayString = DateTimeUtils.getDayOfWeekName(context, "EEEEE", startTime);
			timeString = DateTimeUtils.formatTimeWithPattern(MyApp.timeFormat, startTime, "hh:mm");
		}

		String line1 = dateString + " " + timeString + " " + dayString; 

		String durationString = "";
		String typeString = "";
		
		if (duration > 0)
			durationString = AppUtils.formatDuration(duration, true, 3);

		// A type outside the names, as setField may leave it, gives a blank type.
		if (stoolType >= 0 && stoolType < StoolTypeResources.typeNames.length)
			typeString = StoolTypeResources.typeNames[(int)stoolType];
		
		
		// Options 0 and 3 both give labeled plain text, 1 gives one CSV line, 4 gives HTML, and
		// any other value returns an empty string.
		switch (formatOption) {
		
		case 0: // plain text
			
			case 3: // plain text

			sb.append("Time: " + line1 + "\n");
			sb.append("Type: " + typeString + "\n");
			sb.append("Duration: " + durationString + "\n");
			if (note != null && note.length() > 0)
				sb.append("Note: " + note + "\n\n");
			
			sb.append("\n");
			return sb.toString();			
			
		case 1: // CSV

			sb.append("\"" + dateString + "\",");
			sb.append("\"" + dayString + "\",");
			sb.append("\"" + timeString + "\",");
			sb.append("\"" + durationString + "\",");
			sb.append("\"" + typeString + "\",");
			// Quote marks inside the note are doubled as CSV requires, so a note with one quote
			// mark has two in the output.
			sb.append("\"" + (note != null ? note : "").replace("\"", "\"\"") + "\"\n");
			
			return sb.toString();
			
		case 4: // HTML

			sb.append(line1 + "<br>");
			sb.append("Type: " + typeString + "<br>");
			sb.append("Duration: " + durationString + "<br>");
			if (note != null && note.length() > 0)
				sb.append(TextUtils.htmlEncode(note) + "<br>");
			
			sb.append("<br>");
			
			return sb.toString().replaceAll("\n", "<br>");
						
		}
		
		return "";
		
	}

	
}
