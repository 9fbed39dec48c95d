/*
 * Backs up and restores the app's SQLite database, and starts the background backup service when
 * one is needed. createBackup runs backupDat, backupXml and backupInfo in turn, stops at the first
 * step that leaves a nonzero resultCode, and then zips the three loose files into one .msz. The
 * backup and restore methods report through the inherited resultCode and resultMessage fields
 * instead of return values, so a caller reads those fields after each call. Each of these methods
 * opens dbHelper and closes it before it returns normally. runAutoBackupIfNeeded and
 * scheduleAutoBackup both start BackupServiceGdrive10, passing the backup type as an intent extra.
 */
package com.britenex.bravavio.mod.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.bravavio.ui.PrefBackupLocal11;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.EntryRepository;
import com.britenex.share.ShareApplication;
import com.britenex.share.mod.backup.BackupBase;
import com.britenex.share.mod.backup.XmlWriter;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateTimeUtils;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.Logger;
import com.britenex.share.utils.XmlUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackupManager extends BackupBase 
{
	public static final String backupLogFile = MyApp.appDir + File.separator + Logger.logFileNames[2];

	public static final String liteBackupDir = MyApp.externalStoragePath + File.separator + "BravaVioLite" + File.separator + "backup"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String demoBackupDir = MyApp.externalStoragePath + File.separator + "BravaVioDemo" + File.separator + "backup"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String adBackupDir = MyApp.externalStoragePath + File.separator + "BravaVioAd" + File.separator + "backup"; //$NON-NLS-1$ //$NON-NLS-2$

	public static final String[] backupPaths = {
		"/backup/",
		"/export/"
	};
	
    public static final String[][] emptyRowSetA = new String[][] {
    };
    
    public static final String[][] emptyRowSetB = new String[][] {
    };
    

	/**
	 * Service started by every intent built here, both the one-off automatic run and the repeating
	 * alarm.
	 */
	private Class<BackupServiceGdrive10> backupServiceClass = BackupServiceGdrive10.class;
	
    /**
     * Shared by all backup and restore methods; each call opens it on entry and closes it before
     * returning, so the adapter is not held open between calls.
     */
    private DbAdapter dbHelper;
	
	/**
	 * mode goes to BackupBase; only when it is 0 does backupXml report row progress and restoreXml
	 * count inserted rows, and the service creates its manager with mode 1.
	 */
	public BackupManager(Context con, int mode) {
		super(con , MyApp.backupDir, mode);
		
        dbHelper = new DbAdapter(con);
	}

	
	
	/**
	 * Stores a one-shot flag that the next runAutoBackupIfNeeded call clears, skipping that run;
	 * commit writes synchronously, so the flag is saved before this returns.
	 */
	public void setSkipAutoBackup(boolean skip) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();   
        editor.putBoolean("key_backup_skip_auto", skip);
        editor.commit();
        
	}
	
	/**
	 * Starts an automatic backup only when the database file is newer than the last backup; a
	 * pending skip flag is used up instead, so each setSkipAutoBackup(true) skips one run.
	 */
	public void runAutoBackupIfNeeded() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
        if (prefs.getBoolean("key_backup_skip_auto", false)) {
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.putBoolean("key_backup_skip_auto", false);
            editor.commit();         
        }
        else {
        	
			// Nothing happens if the database file named "data" does not exist yet.
			File dbFile = context.getDatabasePath("data");			
			if (dbFile.isFile()) {
				long bktime = getLastBackupTime();
				long dbtime = dbFile.lastModified();
				if (MyApp.debugEnabled) Log.e("Backup11", "bktime: " + DateTimeUtils.formatTimestamp(bktime));   
				if (MyApp.debugEnabled) Log.e("Backup11", "dbtime: " + DateTimeUtils.formatTimestamp(dbtime));
				// Example: a last backup at 1000 ms and a database modified at 2000 ms starts a
				// backup; equal times do not, since the test is strictly less than.
				if (bktime < dbtime) {
					
					// database changed since the last backup
			        Intent msgIntent = new Intent(context, backupServiceClass);
					
			        msgIntent.setFlags(
			        		Intent.FLAG_ACTIVITY_NEW_TASK
			        		| Intent.FLAG_ACTIVITY_NO_USER_ACTION
							);
			        
			        // Type 1 is the automatic type, which BackupServiceGdrive10.uploadBackup never
			        // uploads; this run also shows no notification and forces no online copy.
			        msgIntent.putExtra("mExtraBackupType", 1);
			        msgIntent.putExtra("mExtraShowNotif", false);
			        msgIntent.putExtra("mExtraForceFullOnline", false);
			        
			        context.startService(msgIntent);
			        
			        if (MyApp.debugEnabled) Toast.makeText(context, "Background backup job started", Toast.LENGTH_SHORT).show();
				}
				else {
					if (MyApp.debugEnabled) Log.e("Backup11", "no backup");
				}
			}
        }
        
	}
	
    /**
     * Registers or cancels the repeating backup alarm according to the backup_enabled preference,
     * and shows a toast in either case.
     */
    public void scheduleAutoBackup()
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean alarmOn = prefs.getBoolean("backup_enabled", false);
                
        // The stored string is an index into the inherited intervals array; the default "1"
        // selects intervals[1], and an index past the end of the array throws when the alarm is
        // on.
        int inum = AppUtils.parseIntOrZero(prefs.getString("backup_interval", "1"));
        
        Intent msgIntent = new Intent(context, backupServiceClass);
        msgIntent.setFlags(
        		Intent.FLAG_ACTIVITY_NEW_TASK
        		| Intent.FLAG_ACTIVITY_NO_USER_ACTION
							);
        
        // Type 0 marks a scheduled run, the only type whose upload depends on the
        // key_backup_online1 preference.
        msgIntent.putExtra("mExtraBackupType", 0);
        
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent for this service before it
        // creates the new one, so an alarm set with the old intent no longer fires.
        PendingIntent pl = PendingIntent.getService(context, 0, msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);        
        
        if (alarmOn)
        {
            // The first run comes 30 000 ms after the change and then repeats every
            // intervals[inum] ms; RTC_WAKEUP wakes the device for each run.
            long triggerTime = System.currentTimeMillis() + 30 * 1000;
            
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervals[inum], pl);

            if (ShareApplication.debugEnabled) Log.e("Backup11", "alarm trigger at " + DateFormat.format("k:m s S a", triggerTime));
            Toast.makeText(context, "Auto-backup setting changed!\nBackup run rescheduled." , Toast.LENGTH_LONG).show();
        }
        else
        {
        	alarmManager.cancel(pl);
            if (ShareApplication.debugEnabled) Log.e("Backup11", "alarm cancelled ");
            Toast.makeText(context, "Auto-backup setting changed!\nBackup run cancelled." , Toast.LENGTH_LONG).show();
        }    
        
    	
    }
	

	/**
	 * Makes a backup as the backup screens do: the .data copy, the .xml dump and the .inf, zipped
	 * into one .msz named by the time and the suffix of the backup type; the loose files are
	 * removed. Returns the .msz, or null with resultCode and resultMessage telling why.
	 */
	public File createBackup(int backupType) {
		// All four files share one name root taken from the current time, so the loose files and
		// the .msz belong together; backupType indexes the inherited suffixes array.
		String nameRoot = fileNameFormat.format(System.currentTimeMillis());
		File dstFile = new File(backupDir, nameRoot + suffixes[backupType] + ".msz");
		File backupDatFile = new File(backupDir, nameRoot + ".data");
		File backupXmlFile = new File(backupDir, nameRoot + ".xml");
		File backupInfoFile = new File(backupDir, nameRoot + ".inf");
		// mkdirs leaves an existing folder as it is and creates any missing parent folders.
		new File(backupDir).mkdirs();

		backupDat(backupDatFile.getAbsolutePath());
		// backupXml resets resultCode to 999 before it runs, so reading 0 after a step means that
		// step succeeded; the first failure keeps its own code and the later steps are skipped.
		if (resultCode == 0) {
			backupXml(backupXmlFile.getAbsolutePath());
			if (resultCode == 0) {
				backupInfo(backupInfoFile);
				if (resultCode == 0 && !ZipUtils.zipFiles(dstFile, new String[] {
						backupInfoFile.getAbsolutePath(),
						backupDatFile.getAbsolutePath(),
						backupXmlFile.getAbsolutePath() })) {
					// A zip failure after all three steps succeeded gives code 600.
					resultCode = 600;
					resultMessage = "Error! file not created";
				}
			}
		}
		// The loose files are deleted whether or not the steps succeeded.
		FileUtils.deleteFile(backupInfoFile);
		FileUtils.deleteFile(backupDatFile);
		FileUtils.deleteFile(backupXmlFile);

		// Null means failure, and resultCode and resultMessage hold the reason.
		return resultCode == 0 ? dstFile : null;
	}

	/** Backup raw .dat file (it is just copied) */
    public void backupDat(String dstfilepath) {
    	dbHelper.open();
    	String srcfilepath = dbHelper.getPath();
        // Each call starts from 999, so a code from an earlier call never carries into this one.
        resultCode = 999;
        resultMessage = "";

        if (ShareApplication.debugEnabled) Log.e("Backup11", "Restore 1. Check source file status");
        
        boolean r;
		try {
			// An exception from the copy counts as a failed copy and gives code 100.
			r = dbHelper.exportDatabase(srcfilepath, dstfilepath);
		} catch (Exception e) {
			e.printStackTrace();
			r = false;
		}
        if (r){
            resultCode = 0;
            resultMessage = "Created database backup";
        }
        else {
        	resultCode = 100;
        	// r is false in this branch, so the message ends with the word false.
        	resultMessage = "Cannot create backup file\n" + r;
        }

        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "backupDat1: " + srcfilepath + " ... " + dstfilepath);

        
        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "backupDat1: " + resultMessage);

        dbHelper.close();
    }
    

	/** Restore raw .dat file (it is just copied) */
    public void restoreDat(String srcfilepath) {
    	dbHelper.open();
    	String dstfilepath = dbHelper.getPath();
    	
        // Codes: 200 source missing, 201 no SQLite signature, 202 file unreadable, 203 current
        // database not copied, 204 import returned false, 205 import threw, 0 restored.
        resultCode = 999;
        resultMessage = "";
        
    	// Copy of the current database, taken before it is overwritten; each restore replaces the
    	// previous copy at this fixed path.
    	String tmpfilepath = MyApp.backupDir + File.separator + "data.tmp";
        
        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Restore 1. Check source file status");
    
        File f1 = new File(srcfilepath);
              
        if (f1 == null || !f1.isFile()) {
        	resultCode = 200;
        	resultMessage = "Source file not found."
        		+ " File:" + srcfilepath;
        	
            if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage);
            
            dbHelper.close();
            return;
        }

        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Source file found." + " File:" + srcfilepath);
        
        
        //-----------------------------------
        // file check (SQLite signature)
        //-----------------------------------

        // An SQLite file starts with the text "SQLite format", so the first two tokens must be
        // those words. Read as Latin-1, which decodes any byte, since the binary bytes after the
        // signature are not valid UTF-8.
        try (Scanner scanner = new Scanner(f1, "ISO-8859-1")) {
        	// A file with fewer than two tokens makes next throw, and the catch below turns that
        	// into code 202.
        	String signature1 = scanner.next();
        	String signature2 = scanner.next();    

        	if (!signature1.equals("SQLite") || !signature2.equals("format")) {
        		resultCode = 201;
        		resultMessage = "Source is not right backup file."  
            		+ " No signature found!";
        		
                if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage); 
                
                dbHelper.close();
                return;
            				
        	}
        	else {
                if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Good! signature found:" + signature1 + " " + signature2);
        	}
        } 
        catch (Exception e1) {
        	resultCode = 202;
        	resultMessage = "Exception occured while reading file "
        		+ e1.getMessage();
        	dbHelper.close();
        	return;
        }
        
        

        //-----------------------------------
        // 2. Create backup of current db image
        //-----------------------------------

        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Restore 2. Create backup of current db image");

        // The current database is copied first; if that copy fails, the import is not attempted
        // and the database stays as it was.
        boolean r = FileUtils.copyFile(dstfilepath, tmpfilepath);
        if (r) {

            if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Good! Temp file created: " + tmpfilepath);

            //-----------------------------------
            // 3. Update db image
            //-----------------------------------

            if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Restore 3. Update db image");

        	try {
        		// importDatabase writes the backup over the live database path that dbHelper
        		// reported.
        		r = dbHelper.importDatabase(srcfilepath, dstfilepath);
        		if (r) {
        			resultCode = 0;
                    resultMessage = "Database restored (DAT)";

                    if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Good! db image overwritten");
        		}
        		else {
                	resultCode = 204;
                	resultMessage = "Cannot update current db image with backup"    
                        	+ "\n" + r;
                	
                    if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage);
        		}
        	} catch (Exception e) {
        		resultCode = 205;
        		resultMessage = "Cannot update current db image with backup"
                    + "\n" + e.getMessage();
        		
                if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage);
                
        		e.printStackTrace();
        	}

        	dbHelper.close();
                 
        } else {
        	resultCode = 203;
        	resultMessage = "Cannot create current db image backup"  
                	+ "\n" + r;
        	
            if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage);
            dbHelper.close();
        }
        
    }

    
    /** Backup to .xml */
    public void backupXml(String dstfilepath) {
    	dbHelper.open();
        // Uses the adapter's open database directly, so this must come after open.
        SQLiteDatabase db = dbHelper.db;
        
    	String [] tables = DbAdapter.entryTableNames;

        resultCode = 999;
        resultMessage = "";
        
        int tableCount = tables.length;
        int recordCount = 0;
        
        File dstfileFile = new File(dstfilepath);

		//-----------------------------------
		// build xml 
		//-----------------------------------

		try (FileOutputStream fos = new FileOutputStream(dstfileFile);
				BufferedOutputStream out = new BufferedOutputStream(fos)) {
			
			XmlWriter xml = new XmlWriter(out);
			xml.startDocument();

			xml.startDatabase(db.getPath());
	        
	        for (int tableIndex = 0; tableIndex < tableCount; tableIndex++) {

	        	String table = tables[tableIndex];	        	
	    		xml.startTable(table);
	        	
	        	// Every column of every row is read as a string, whatever type it is stored as.
	        	Cursor cursor = db.rawQuery("select * from " + table, new String[]{});

	    		int cursorPosition;
	    		int columnCount;

	    		String colName;
	    		String colValue;
	    		
	    		int rowCount = cursor.getCount();	// Returns the numbers of rows in the cursor.	
	    		if (ShareApplication.debugEnabled) Log.e("Backup11", ("Table " + table + " row count " + rowCount));

	    		// The row count is read once before the loop, and moveToPosition then visits each
	    		// row by index.
	    		for (cursorPosition = 0; cursorPosition < rowCount; cursorPosition++ ) {
	    			    			
	            	cursor.moveToPosition(cursorPosition);
	    			columnCount = cursor.getColumnCount();
	            	
	            	xml.startRow();
	            	for (int columnIndex = 0; columnIndex < columnCount; columnIndex++ ) {
	            		
	            		colName = cursor.getColumnName(columnIndex);
	            		colValue = cursor.getString(columnIndex);
	            		// NULL becomes an empty string, so a NULL column and an empty text column
	            		// are written the same way; every other value is escaped for XML.
	            		if (colValue == null) colValue = "";
	            		else colValue = XmlUtils.escape(colValue);
	
	            		xml.writeColumn(colName, colValue);

	            	}
	            	
	            	xml.endRow();
	        		
	            	// progress
	            	if (mode == 0) {
		            	recordCount++;
		            	if (context instanceof PrefBackupLocal11) {
		                	((PrefBackupLocal11)context).updateProgress("Creating backup\nRecord exported: " + recordCount);
		               	}
	            	}
	            	
	    		}   // end row for
	            
	            // Each table's cursor is closed before the next query, so only one cursor is open
	            // at a time.
	            cursor.close();
	            xml.endTable();
	    		
	            
	    	} // for each table
	         	
			// end ! doc
			xml.endDatabase();
			xml.endDocument();
			
			// Closed here so that a failed write counts as a failure; an exception closes them too.
			out.close();
	        fos.close();
	        
			resultCode = 0;
        	resultMessage = "Success";
	        
		}
		catch (Exception e) {
			e.printStackTrace();
  
			resultCode = 301;
			
        	resultMessage = "Failed!\n"   
                	+ "backupXML exception occured"
                	+ e.toString();
			
		    if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "backupXML exception occured" + e.toString());   	
			
		}
		 
		dbHelper.close();
    }
    
    
    /**
     * Rebuilds entries from an XML backup. It checks that the file exists and names an accepted
     * package, creates the entry tables, and then inserts each row of the first table in
     * DbAdapter.entryTableNames as an Entry through EntryRepository. Rows of other tables are
     * parsed but not inserted. Codes: 400 missing file, 401 wrong header, 402 unreadable header,
     * 403 parse or insert error, 0 success.
     */
    public void restoreXml(String srcfilepath) {
    	
    	dbHelper.open();
    	
    	EntryRepository entryRepository = new EntryRepository(context, dbHelper);

        resultCode = 999;
        resultMessage = "";

        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Restore 1. Check source file status");

        File f1 = new File(srcfilepath);
        
        if (f1 == null || !f1.isFile()) {
        	resultCode = 400;
        	resultMessage = "Source file not found."
        		+ " File:" + srcfilepath;
            
            if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage); 
            
            dbHelper.close();
            return;

        }

        if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Source file found." + " File:" + srcfilepath);

        //-----------------------------------
        // file check (package name in the header)
        //-----------------------------------

        try (Scanner scanner = new Scanner(f1)) {
        	// The fourth whitespace-separated token must contain one of the accepted package
        	// names; a file with fewer than four tokens throws here and gives code 402.
        	scanner.next();
        	scanner.next();
        	scanner.next();
        	String header = scanner.next();

        	if (!header.contains("com.britenex.bowelmoveproa") && !header.contains("com.britenex.bravavio")
        			&& !header.contains("com.britenex.bowelmovedemo") && !header.contains("com.britenex.bowelmoveadvr")) {
        		resultCode = 401;
        		resultMessage = "Source is not right backup file."
        			+ " No signature found! Source header: " + header;

        		if (ShareApplication.debugEnabled) Log.e("Backup11", "" + resultMessage);

        		dbHelper.close();
        		return;
        	}
        	else {
        		if (ShareApplication.debugEnabled) Log.e("Backup11", "" + "Good! signature found:" + header);
        	}
        }
        catch (Exception e1) {
        	resultCode = 402;
        	resultMessage = "Exception occured while reading file "
        		+ e1.getMessage();
        	dbHelper.close();
        	return;
        }
        
        String [] tables = DbAdapter.entryTableNames;
        // The tables are created before parsing starts, so a later parse failure leaves them in
        // place.
        dbHelper.createTables(tables);

		try {
			if (MyApp.debugEnabled) Log.e("Backup11", "rebuilding tables. ");
			
			// The stream read by the parser is closed when the block ends, on success or failure.
			try (FileInputStream is = new FileInputStream(new File(srcfilepath))) {
				
				XmlPullParserFactory xppFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = xppFactory.newPullParser();

				xpp.setInput(is, "utf-8");
				
			    Entry entry = new Entry();
			    int i = 0;
			    String mTable = "";
			    String name = "";

			    // Pull loop: a table tag sets the current table from its first attribute, a col
			    // tag sets the field name, text is stored in the current Entry under that name,
			    // and a row end tag inserts the Entry.
			    while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
			
			    	if (xpp.getEventType() == XmlPullParser.START_TAG)
			    	  if (xpp.getName().equals("table")) {
			    		  mTable = xpp.getAttributeValue(0);
			    		  
			    	  }
			    	  else if (xpp.getName().equals("row")) {
			    		  if (mTable.equals(tables[0])) {
			    		  	// A new Entry for each row keeps the previous row's fields from
			    		  	// carrying over.
			    		  	entry = new Entry();
			    		  	
			    		  }
			    	  }
			    	  else if (xpp.getName().equals("col")) {
			    		  name = xpp.getAttributeValue(0);

			    	  }
			    	
			    	  
			    	if (xpp.getEventType() == XmlPullParser.TEXT) {
			
						if (mTable.equals(tables[0])) {       
			    		  
							entry.setField(name, (xpp.getText()));
						}
					
			    	}
			    	
			    	if (xpp.getEventType() == XmlPullParser.END_TAG) {
			    		if (  xpp.getName().equals("row") ) {

							long lid = -1;
				    		
							if (mTable.equals(tables[0])) {
					    		// The repository returns the new row id; only ids above 0 are
					    		// counted, and only in mode 0.
					    		lid = entryRepository.insertEntry(entry);
							}
	
							if (mode == 0 && lid > 0) {
								i++;
							}
			    			
			    		}
			    	}
	
					// Advances exactly one event per pass, and the loop ends at END_DOCUMENT.
					xpp.next();
	
			    }		
			    
			}
	    	 	        
	        resultCode = 0;
	        resultMessage = "Database restored successfully";

		} catch (Throwable e) {
			
			resultCode = 403;
			resultMessage = "Exception occured while restoring database."  
				+ e.toString();
       
		} 
		
		dbHelper.close();
    	
    }

}
