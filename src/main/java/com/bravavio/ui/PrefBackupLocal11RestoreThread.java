/*
 * Restores the app database from the local backup chosen in PrefBackupLocal11, on a worker thread
 * that shares state with that screen through its fields. It reads backupDir, selectedName and
 * backupManager, and leaves its outcome in errorCode and errorMessage, with zero meaning success,
 * before sending handler message 2.
 */
package com.bravavio.ui;

import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.UnzipUtils;

import java.io.File;

class PrefBackupLocal11RestoreThread extends Thread {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11RestoreThread(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    /**
     * Steps 6 to 8 of the Drive restore on the chosen local .msz: unzip it beside itself, restore
     * the .data when the .inf says this system made it, else the .xml, then remove the unzipped
     * files; the .msz stays. Every end sends message 2.
     */
    public void run() {
        prefBackupLocal11.log.append("Restore start (local)");
        // 999 is only a starting value: every branch below replaces it, whether the unzip fails,
        // the files are missing, or the restore reports its result.
        prefBackupLocal11.errorCode = 999;
        prefBackupLocal11.errorMessage = "";

        File sourceFile = new File(prefBackupLocal11.backupDir, prefBackupLocal11.selectedName);
        // The unzipped files are named by the date part alone, without the type suffix.
        String fromPath = sourceFile.getAbsolutePath();
        // replaceAll reads each suffix as a regular expression and removes every match anywhere in
        // the absolute path, not only in the file name.
        for (String suffix : BackupManager.suffixes) {
            fromPath = fromPath.replaceAll(suffix, "");
        }

        prefBackupLocal11.log.append("6. Unzip backup");
        if (!UnzipUtils.unzipFile(sourceFile)) {
            prefBackupLocal11.errorCode = 220;
            prefBackupLocal11.errorMessage = "Unzip failed";
            prefBackupLocal11.log.append("   error: "+ prefBackupLocal11.errorCode +": "+ prefBackupLocal11.errorMessage);
            prefBackupLocal11.handler.sendEmptyMessage(2);
            return;
        }
        prefBackupLocal11.log.append("   completed");

        prefBackupLocal11.log.append("7. Determine restore mode");
        // All three unzipped files take fromPath's base name with another extension, so X.msz
        // gives X.data, X.xml and X.inf.
        File backupDatFile = new File(fromPath.replaceAll(".msz", ".data"));
        File backupXmlFile = new File(fromPath.replaceAll(".msz", ".xml"));
        File infoFile = new File(fromPath.replaceAll(".msz", ".inf"));
        boolean existDat = backupDatFile.isFile();
        boolean existXml = backupXmlFile.isFile();
        prefBackupLocal11.log.append("   existDat? " + existDat);
        prefBackupLocal11.log.append("   existXml? " + existXml);

        // Mode 0 restores from .data, mode 1 from .xml; -1 has no usable source.
        int restoreMode = -1;
        // Worked cases: a .data present and made here gives mode 0; a .data from another system or
        // absent, with an .xml present, gives 1; a .data without a usable .xml gives 221; neither
        // file gives 222.
        if (existDat && prefBackupLocal11.backupManager.isMadeInSameSystem(infoFile)) {
            restoreMode = 0;
        } else if (existXml) {
            restoreMode = 1;
        } else if (existDat) {
            prefBackupLocal11.errorCode = 221;
            prefBackupLocal11.errorMessage = "Cannot find uncompressed XML backup file";
        } else {
            prefBackupLocal11.errorCode = 222;
            prefBackupLocal11.errorMessage = "Cannot find uncompressed backup files.";
        }

        if (restoreMode >= 0) {
            prefBackupLocal11.log.append("   restore mode: "+restoreMode);
            // updateProgress stores the text and sends handler message 4 from this thread before
            // the restore starts.
            prefBackupLocal11.updateProgress("Restoring database...");

            prefBackupLocal11.log.append("8. Start data restoration");
            if (restoreMode == 0) {
                prefBackupLocal11.backupManager.restoreDat(backupDatFile.getAbsolutePath());
            } else {
                prefBackupLocal11.backupManager.restoreXml(backupXmlFile.getAbsolutePath());
            }

            // BackupManager reports through resultCode rather than a return value, so code 5 with
            // message m becomes errorCode 223 and "Backup 5.m".
            if (prefBackupLocal11.backupManager.resultCode != 0) {
                prefBackupLocal11.errorCode = 223;
                prefBackupLocal11.errorMessage = "Backup "
                        + prefBackupLocal11.backupManager.resultCode
                        + "." + prefBackupLocal11.backupManager.resultMessage;
            } else {
                prefBackupLocal11.errorCode = 0;
                prefBackupLocal11.log.append("   completed");
            }
        }
        if (prefBackupLocal11.errorCode > 0) {
            prefBackupLocal11.log.append("   error: "+ prefBackupLocal11.errorCode +": "+ prefBackupLocal11.errorMessage);
        }

        // This cleanup follows every outcome past the unzip, success or failure.
        FileUtils.deleteFile(infoFile);
        FileUtils.deleteFile(backupDatFile);
        FileUtils.deleteFile(backupXmlFile);

        prefBackupLocal11.handler.sendEmptyMessage(2);
    }
}
