/*
 * Opens the app's SQLite database named "data" at schema version 1 and creates every table listed
 * in DbAdapter.tableNames, choosing each table's columns by the first letter of its name. A
 * version change drops and recreates all tables. It also copies database files in and out, closing
 * its open connection before each copy.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DatabaseHelper extends SQLiteOpenHelper {
	
	private Context context;
	
	public DatabaseHelper (Context context) {
		// Raising the version number triggers onUpgrade, which discards all stored rows.
		super(context, "data", null, 1);
		this.context = context;
	}
	
	/**
	 * Override onCreate
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (MyApp.debugEnabled) Log.e("DBAdapter", "DatabaseHelper - onCreate");
        String userTable = "";
		
        for (String name: DbAdapter.tableNames) {
        	// Names starting with 'f' get the wide layout of 25 text, 20 integer and 15 real
        	// columns; 'l' names get ten of each kind; any other first letter creates nothing.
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
        }
	}
	
	/**
	 * Override onUpgrade
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every listed table is dropped before onCreate rebuilds the schema, so an upgrade keeps
        // no data.
        for(int i = 0; i < DbAdapter.tableCount; i++) {
        	db.execSQL("DROP TABLE IF EXISTS 9999".replace("9999", DbAdapter.tableNames[i]));
        }
		onCreate(db);
	}
	
	
	public boolean importDatabase(String inputPath, String outputPath) throws IOException {
	
		// Closing first releases the open connection during the copy; callers must reopen
		// afterwards, as DbAdapter does.
		close();
		boolean result = false;

		File inputFile = new File(inputPath);
		File outputFile = new File(outputPath);
		// Both files must already exist, otherwise nothing is copied and false is returned; the
		// copy replaces the output file's contents with the input's.
		if (inputFile.exists() && outputFile.exists()) {
			FileInputStream fis = new FileInputStream(inputFile);
			FileOutputStream fos = new FileOutputStream(outputFile);
			FileUtils.copyFile(fis, fos);
			// Opening once through the helper runs SQLiteOpenHelper's version check, and with it
			// onCreate or onUpgrade if needed, before the connection is closed again.
			SQLiteDatabase db = getWritableDatabase();
			db.close();
			result = true;
		}
		
		return result;
				
	}

	public boolean exportDatabase(String inputPath, String outputPath) throws IOException {
	
		close();
		boolean result = false;

		File inputFile = new File(inputPath);
		File outputFile = new File(outputPath);
		// Only the source must exist here; the output stream creates or truncates the target file.
		if (inputFile.exists()) {
			FileInputStream fis = new FileInputStream(inputFile);
			FileOutputStream fos = new FileOutputStream(outputFile);
			FileUtils.copyFile(fis, fos);
			result = true;
		}
		
		return result;
		
	}


}
