/*
 * Runs a one-shot set of start-up checks that write their findings through a Logger built on
 * MyApp.appDir and show nothing on screen. The constructor gets the default preferences, one
 * shared editor and the logger, and writes a header. runEnvironmentCheck then runs the steps in a
 * fixed order: create missing app folders and log the folder tree, log permissions, commit
 * preferences, create the promo code if needed, and finally log each table's row count. The
 * database is opened and closed only inside runEnvironmentCheck, so checkTableCounts needs an
 * already open adapter if it is called on its own.
 */
package com.britenex.bravavio.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.britenex.share.PermissionChecker;
import com.britenex.share.mod.promo.PromoCodeManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.Logger;

import java.io.File;

/**
 * <pre>
 * Environment check.
 * Prepares folders, settings and the promo code, and logs folder contents,
 * permissions and table record counts. Features no GUI nor user input.
 * </pre>
 */
public class EnvironmentCheck
{
  private Context                       context   = null;
  private DbAdapter                     database  = null;
  private SharedPreferences             prefs     = null;
  /**
   * This one editor is shared by checkInitPrefs and checkPromo, and each of them commits its own
   * changes.
   */
  private SharedPreferences.Editor      prefsEditor = null;
  private Logger                        log       = null;

  public EnvironmentCheck(final Context context)
  {
    this.context      = context;
    this.database     = new DbAdapter(context);
    this.prefs        = PreferenceManager.getDefaultSharedPreferences(context);
    this.prefsEditor  = prefs.edit();
    this.log          = new Logger(MyApp.appDir, 4);

    // These blank and dotted lines mark where this run begins in the shared log.
    log.write("");
    log.write(". . . . . . . . . . . . . . . . . . . . ");
    log.write("Start environment check");
    log.write("");
  }

  /**
   * Folders come first. The database is opened only around the two table steps and closed right
   * after them, so the adapter is not held open during the file and preference work.
   */
  public void runEnvironmentCheck()
  {
    preprocessFolders();
    PermissionChecker.logPermissions(log, context);
    checkInitPrefs();
    checkPromo();

    database.open();
    checkTableCounts();
    checkReserved();
    database.close();
  }


  /** <pre>
   * Commits initial preference values.
   * </pre>
   */
  public void checkInitPrefs()
  {
    log.write("Check 1100: Init pref values");

    prefsEditor.commit();
    log.write("");
  }

  /** <pre>
   * Promo code -- create if it doesn't exist yet.
   * </pre>
   */
  public void checkPromo()
  {
    log.write("Check 1101: Promo");

    // The stored flag, not the code string, decides whether a new code is made. A stored empty
    // code with the flag set is therefore left as it is.
    boolean promoCreated = prefs.getBoolean("key_promo_created", false);
    String promoCode  = prefs.getString("pref_key_promo_code", "");

    // This block runs only while the flag is false. The commit below stores true, so later runs
    // skip it and the code is made once.
    if (!promoCreated) {
      // Create promo code
      final PromoCodeManager promoManager = new PromoCodeManager();
      final String newPromoCode = promoManager.createPromoCode(context);

      prefsEditor.putString("pref_key_promo_code", newPromoCode);
      prefsEditor.putBoolean("key_promo_created", true);
      prefsEditor.commit();
    }

    //for debugging
    log.write(" . created: " + promoCreated);
    log.write(" . code: "    + promoCode);

    log.write("");
  }

  /**
   * Creates each missing app folder, counts the folders created, then logs the folder tree under
   * MyApp.appDir.
   */
  public void preprocessFolders()
  {
    final String[] folders_app = new String[] {
      MyApp.appDir
     ,MyApp.exportDir
     ,MyApp.backupDir
    };

    final String[] files_nomedia = new String[] {
    };

    int insertCount=0;

    File folderFile;
    log.write("preprocessingFolder: Folders and Files");

    // Create directories if they don't exist.
    log.write(" . Content count ");
    for (String folderName : folders_app)
    {
      folderFile    = new File(folderName);

      if (folderFile != null) {
        // Only paths that are not already directories are created, and mkdirs also makes missing
        // parents. A failed mkdirs adds 0, so insertCount counts only successes: with none of the
        // three folders present and every mkdirs succeeding, it reaches 3.
        if (!folderFile.isDirectory()) {
          insertCount += (folderFile.mkdirs() ? 1 : 0);
        }
      }
    }

    // Create .nomedia files if they don't exist.
    final int nomediaCount = FileUtils.createNomediaFiles(files_nomedia);

    // Show counts
    log.writeSeparator();
    log.write(" . insertCount: " + "folder: " + insertCount);
    log.write(" . insertCount: " + "nomedia: "  + nomediaCount);

    // Show file system and count files
    log.write(" . file System and count");
    logFolderTree(MyApp.appDir);

    log.write("");
  }

  // Logs the entry count of the folder and of each subfolder, recursively
  public void logFolderTree(String folderPath)
  {
    int subFileCount=0;
    String rootDirDisplay;

    final File folderFile = new File(folderPath);
    final File[] foldersFiles = folderFile.listFiles();

    subFileCount = (foldersFiles!=null ? foldersFiles.length : 0);

    // Removes MyApp.externalStoragePath from the shown path to shorten each log line.
    rootDirDisplay = folderPath.replaceAll(MyApp.externalStoragePath, "");

    log.write(" "+rootDirDisplay + ": " + subFileCount);

    if (foldersFiles!=null) {
      for (final File file : foldersFiles)
      {
        if (file.isDirectory())
        {
          logFolderTree(file.getAbsolutePath());
        }
      }
    }
  }

  /**
   * Needs an open adapter, which runEnvironmentCheck provides. It logs one line for each name in
   * DbAdapter.entryTableNames, in array order.
   */
  public void checkTableCounts()
  {
    log.write("Check 2100: Table record count");

    for (String entryTableName : DbAdapter.entryTableNames)
    {
      final int count = database.count(entryTableName, null);
      log.write(" . " + entryTableName + ": " + count);
    }

    log.write("");
  }

  public void checkReserved()
  {

  }
}
