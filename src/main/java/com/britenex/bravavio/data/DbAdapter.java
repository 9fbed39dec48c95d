/*
 * Wraps the SQLite database behind DatabaseHelper for the entry table f002, mapping entry fields
 * to that table's generic column names. Callers construct it, call open before any query and close
 * when done; every query method reads or writes through the shared db field. Returned cursors list
 * columns in the order the caller passes, and Entry reads them by position, so callers pass the
 * columns array to get rows Entry can load. Import and export hand off to the helper and then
 * reopen the database.
 */
package com.britenex.bravavio.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britenex.share.utils.DateTimeUtils;

import java.io.IOException;

/**
 * The Class DbAdapter for managing database queries relating to the data
 */
public class DbAdapter {

	/**
	 * Column order for entry cursors: id, timestamp, note, type, start, end, peak, duration;
	 * Entry.loadFrom reads positions 0 to 7 in exactly this order.
	 */
	public static final String[] columns = {
		"_id",
		"inte02", "text01", "real01",
		"inte03", "inte04", "inte05", "inte06"
	}; 
	
	/**
	 * Every table the schema creates or drops; the first letter of each name picks its column
	 * layout.
	 */
	public static final String[] tableNames = {
		"f001", "f002",	"f003", "f004", "f005", 
		"l001", "l002",	"l003", "l004", "l005",
		"l006", "l007",	"l008"					
	};
    public static final int tableCount = tableNames.length; 

    /**
     * Tables that hold entries; the query methods here use only f002.
     */
    public static final String[] entryTableNames = {
 		"f002"
 	}; 

	
	private DatabaseHelper helper;
	public SQLiteDatabase db;
	private final Context context;

	/**
	 * Like insert but sets _id explicitly; returns the new row id, or -1 from
	 * SQLiteDatabase.insert when the insert fails, for example on an id already in use.
	 */
	public long insertWithId(long id, long timestamp, String note, double stoolType, long startTime, long endTime, long peakTime, long duration) {
		
		ContentValues values = new ContentValues();
		
		values.put("_id", id);
		
		values.put("inte02", timestamp);
		values.put("text01", note);
		values.put("real01", stoolType);

		values.put("inte03", startTime);
		values.put("inte04", endTime);
		values.put("inte05", peakTime);
		values.put("inte06", duration);

		long id2 = db.insert("f002", null, values);
		
		return id2;
	}
	
	public long insert(long timestamp, String note, double stoolType, long startTime, long endTime, long peakTime, long duration) {
		
		ContentValues values = new ContentValues();
		
		values.put("inte02", timestamp);
		values.put("text01", note);
		values.put("real01", stoolType);

		values.put("inte03", startTime);
		values.put("inte04", endTime);
		values.put("inte05", peakTime);
		values.put("inte06", duration);

		long id = db.insert("f002", null, values);
		
		return id;
	}
	
	/**
	 * Overwrites every entry field of the row whose _id equals idx and returns how many rows
	 * changed, 0 when no such row exists.
	 */
	public int update(long idx, long timestamp, String note, double stoolType, long startTime, long endTime, long peakTime, long duration) {

		int result = 0;
		String condition = columns[0] + "=" + idx;

		ContentValues values = new ContentValues();
		
		values.put("inte02", timestamp);
		values.put("text01", note);
		values.put("real01", stoolType);

		values.put("inte03", startTime);
		values.put("inte04", endTime);
		values.put("inte05", peakTime);
		values.put("inte06", duration);
		
		result = db.update("f002", values, condition, null);
		
		return result;
	}
	
	public int deleteById(long idx) {
		
		String condition = columns[0] + "=" + idx;
		return db.delete("f002", condition, null);
	}
	
	public Cursor fetchById(String[] columns, long id) {
		String condition = "_id=" + id;
		Cursor cursor = db.query("f002", columns, condition, null, null, null, null);
		return cursor;
	}
	
	public Cursor fetchOrdered(String[] columns, String orderBy) {
		return db.query("f002", columns, null, null, null, null, orderBy);
	}
	
	/**
	 * Both bounds are exclusive on the timestamp column: with 1000 and 2000, rows stamped exactly
	 * 1000 or 2000 stay and only 1001 to 1999 are deleted.
	 */
	public int deleteByPeriod(long dbTimeS, long dbTimeE) {
		if (MyApp.debugEnabled) Log.e("DBAdapter", "deleteEntryByPeriod: " + DateTimeUtils.formatTimestamp(dbTimeS) + " ~ " + DateTimeUtils.formatTimestamp(dbTimeE));
		String condition = "inte02>" + dbTimeS + " AND " + "inte02<" + dbTimeE;
		return db.delete("f002", condition, null);
	}

	/**
	 * Uses the same exclusive timestamp bounds as deleteByPeriod; a null orderBy leaves the row
	 * order unspecified.
	 */
	public Cursor fetchByPeriod(String[] columns, long periodStart, long periodEnd, String orderBy) {
		if (MyApp.debugEnabled) Log.e("DBAdapter", "fetchEntryByPeriod: " + DateTimeUtils.formatTimestamp(periodStart) + " ~ " + DateTimeUtils.formatTimestamp(periodEnd));
		String condition = "inte02>" + periodStart + " AND " + "inte02<" + periodEnd;
		return db.query("f002", columns, condition, null, null, null, orderBy);
	}

	public Cursor fetchLatest(String[] columns) {
		// Sorts by start time, newest first, and limits the result to one row, so the cursor is
		// empty when the table has no entries.
		return db.query("f002", columns, null, null, null, null, "inte03 DESC", "1");
	}
	
	public boolean importDatabase(String inputPath, String outputPath) throws IOException {
		boolean result = helper.importDatabase(inputPath, outputPath);
		// The helper closes the database for the copy; it is opened anew so later queries work.
		db = helper.getWritableDatabase();
		return result;
	}

	public boolean exportDatabase(String inputPath, String outputPath) throws IOException {
		boolean result = helper.exportDatabase(inputPath, outputPath);
		// As with import, the helper closed the connection, so a fresh one is fetched.
		db = helper.getWritableDatabase();
		return result;
	}

	public DbAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Must run before any other method, since helper and db stay null until here; returning this
	 * lets construction and open be chained.
	 */
	public DbAdapter open() {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}
	
	// gets the path to the database file.
	public String getPath() { return db.getPath(); }

	/**
	 * Drops and recreates the given tables.
	 */
	public void createTables(String[] dbTableNames) {

		// All drops run before any create, so every listed table ends up empty; a name whose first
		// letter is neither 'f' nor 'l' is dropped and not recreated.
		for (String name: dbTableNames) {
			db.execSQL("DROP TABLE IF EXISTS " + name);
			if (MyApp.debugEnabled) Log.e("DBAdapter", "deleting " + name);
		}

	 	String userTable = "";
		
        for (String name: dbTableNames) {
        	switch (name.charAt(0)) {
				case 'f':
					userTable = "create table f999 (_id integer primary key autoincrement, text01 text, text02 text, text03 text, text04 text, text05 text, text06 text, text07 text, text08 text, text09 text, text10 text, text11 text, text12 text, text13 text, text14 text, text15 text, text16 text, text17 text, text18 text, text19 text, text20 text, text21 text, text22 text, text23 text, text24 text, text25 text, inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer, inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer, inte11 integer, inte12 integer, inte13 integer, inte14 integer, inte15 integer, inte16 integer, inte17 integer, inte18 integer, inte19 integer, inte20 integer, real01 real, real02 real, real03 real, real04 real, real05 real, real06 real, real07 real, real08 real, real09 real, real10 real, real11 real, real12 real, real13 real, real14 real, real15 real)";
					db.execSQL(userTable.replace("f999", name));
					break;
				case 'l':
					userTable = "create table l999 (_id integer primary key autoincrement, text01 text, text02 text, text03 text, text04 text, text05 text, text06 text, text07 text, text08 text, text09 text, text10 text, inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer, inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer, real01 real, real02 real, real03 real, real04 real, real05 real, real06 real, real07 real, real08 real, real09 real, real010 real)";
    	 			db.execSQL(userTable.replace("l999", name));
					break;
        	}
			if (MyApp.debugEnabled) Log.e("DBAdapter", "creating " + name);
        }

	}
	
	public int count(String tableName, String whereClause) {
		return countRows(tableName, whereClause, null);
	}
	
	/**
	 * The where clause is appended only when non-empty, so null or "" counts every row; args fill
	 * any ? placeholders in the clause, and 0 is returned if the cursor has no row.
	 */
	public int countRows(String tableName, String whereClause, String[] args) {
		
    	int count = 0;
    	String query = "SELECT COUNT(*) FROM " + tableName; 

        if (whereClause != null && whereClause.length() > 0 ) { 
         	query = query + " WHERE " + whereClause;
        } 
 
        Cursor c = db.rawQuery(query, args); 
        if (c.moveToFirst()) {
 			count = c.getInt(0);
 		} 
        c.close(); 
            	
        return count;
	}
	
}
