/*
 * Background job that builds a local backup archive and uploads it through the drive client. It
 * writes a .data export, then an .xml export, then an .inf file, and zips the three into one .msz
 * file. The name comes from the current time plus the third source suffix. It then deletes the
 * loose parts and uploads the archive if it exists. BackupManager.resultCode reports the export
 * steps, and PrefBackupGdrive.message carries the text shown to the user. The thread ends with
 * message 1, so the handler closes the progress dialog and shows that text.
 */
package com.bravavio.ui;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class PrefBackupGdriveBackupThread extends Thread {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveBackupThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void run() {
        prefBackupGdrive.log.append("Backup start by "+ BackupManager.sourceNames[2]);
        // Starts non-zero so that a run counts as successful only once the export calls set
        // resultCode to 0.
        prefBackupGdrive.backupManager.resultCode = 999;
        prefBackupGdrive.backupManager.resultMessage = "";

        // Only the archive name carries the suffix. The three part files use nameRoot alone, so
        // they sit beside the archive under the bare timestamped name.
        String nameRoot = BackupManager.fileNameFormat.format(System.currentTimeMillis());
        String suffix = BackupManager.suffixes[2];
        String archiveName = nameRoot +suffix +".msz";

        File dstFile = new File(MyApp.backupDir, archiveName);
        File backupDatFile = new File(MyApp.backupDir, nameRoot + ".data");
        File backupXmlFile = new File(MyApp.backupDir, nameRoot + ".xml");
        File backupInfoFile = new File(MyApp.backupDir, nameRoot + ".inf");

        prefBackupGdrive.backupManager.backupDat(backupDatFile.getAbsolutePath());
        // Each export runs only if the previous one left resultCode at 0. A .data failure skips
        // the XML, info and zip steps entirely.
        if (prefBackupGdrive.backupManager.resultCode == 0) {
            prefBackupGdrive.backupManager.backupXml(backupXmlFile.getAbsolutePath());
            if (prefBackupGdrive.backupManager.resultCode == 0) {
                prefBackupGdrive.backupManager.backupInfo(backupInfoFile);
                // The outcome of backupInfo and zipFiles is not read. Whether this step succeeded
                // is judged only by whether dstFile exists afterwards.
                ZipUtils.zipFiles(dstFile, new String[] {
                        backupInfoFile.getAbsolutePath(),
                        backupDatFile.getAbsolutePath(),
                        backupXmlFile.getAbsolutePath() });

                // The loose part files are removed whether or not the archive was produced.
                FileUtils.deleteFile(backupInfoFile);
                FileUtils.deleteFile(backupDatFile);
                FileUtils.deleteFile(backupXmlFile);
                if (dstFile.isFile()) {
                    prefBackupGdrive.log.append("Backup file created");
                    prefBackupGdrive.message = "Backup file created";
                } else {
                    prefBackupGdrive.log.append("Error! file not created");
                    FileUtils.deleteFile(backupInfoFile);
                    FileUtils.deleteFile(backupDatFile);
                    FileUtils.deleteFile(backupXmlFile);
                    prefBackupGdrive.message = "Error! file not created";
                }
            } else {
                // Removes the partial .data when the XML export fails.
                FileUtils.deleteFile(backupDatFile);
            }
        }
        // A failed backupDat or backupXml replaces message with the manager's resultMessage. A zip
        // failure with resultCode 0 keeps the "not created" text set above.
        if (prefBackupGdrive.backupManager.resultCode != 0) {
            prefBackupGdrive.message = prefBackupGdrive.backupManager.resultMessage;
        }

        prefBackupGdrive.log.append("Backup completed\n");
        // Only an archive that was created is uploaded.
        if (dstFile.isFile()) prefBackupGdrive.driveClient.uploadBackup(dstFile);
        // Sent after the upload call returns. Case 1 in PrefBackupGdriveHandler dismisses
        // progress, toasts message and refreshes the view.
        prefBackupGdrive.handler.sendEmptyMessage(1);
    }
}
