/*
 * Background job that restores the app's data from the backup selected in PrefBackupGdrive. It
 * downloads the archive into MyApp.backupDir and checks that the file is non-empty. If the name
 * holds a source suffix, it copies the archive to a name without it. After unzipping, it restores
 * from either the .data part or the .xml part, depending on which parts exist and on the .inf
 * check. Each step runs only while cancelled is false and stops at the first failure, setting
 * errorCode (216, 217, 219, 220, 221, 222 or 223) and errorMessage. Every finished path sends
 * message 2, but a cancel between steps ends the thread with no message at all.
 */
package com.bravavio.ui;

import android.util.Log;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.UnzipUtils;

import java.io.File;

class PrefBackupGdriveRestoreThread extends Thread {

    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveRestoreThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    public void run() {
        prefBackupGdrive.setProgressMessage("Downloading files...");
        prefBackupGdrive.log.append("Restore start (Dropbox)");
        // 999 marks the run as failed until a later step overwrites errorCode.
        prefBackupGdrive.errorCode = 999;
        prefBackupGdrive.errorMessage = "";
        prefBackupGdrive.restoring = false;

        prefBackupGdrive.log.append("   skipping step 1. latest");

        // Each cancelled check that fails just falls through to the end of run(). No message is
        // sent, so the handler never hears about a cancelled restore.
        if (!prefBackupGdrive.cancelled) {

            //////////////////////
            // 2. Download Backup
            //////////////////////
            prefBackupGdrive.log.append("2. Download backup");
            // The local file takes the remote file's title, placed inside MyApp.backupDir.
            String localPath = MyApp.backupDir +"/"+
                    prefBackupGdrive.backupFiles.get(prefBackupGdrive.selectedIndex).title;
            File localFile = new File(localPath);
            // An old local file of the same name is removed first. Otherwise step 3 could pass on
            // stale bytes even if the download wrote nothing.
            if (localFile != null && localFile.isFile()) {
                FileUtils.deleteFile(localFile);
                prefBackupGdrive.log.append("  local removed");
            }

            String fileId = prefBackupGdrive.backupFiles.get(prefBackupGdrive.selectedIndex).id;
            prefBackupGdrive.driveClient.downloadFile(fileId, localPath);

            // The client's error fields are copied first. On failure they are replaced by code
            // 216, with the client's code and text folded into errorMessage, e.g. client code 404
            // and "Not found" give "404.\nNot found.".
            prefBackupGdrive.errorCode = prefBackupGdrive.driveClient.errorCode;
            prefBackupGdrive.errorMessage = prefBackupGdrive.driveClient.errorMessage;
            if (prefBackupGdrive.errorCode > 0) {
                prefBackupGdrive.errorCode = 216;
                prefBackupGdrive.errorMessage = prefBackupGdrive.driveClient.errorCode +".\n"
                        + prefBackupGdrive.driveClient.errorMessage +".";
                prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                        +": "+ prefBackupGdrive.errorMessage);
                prefBackupGdrive.handler.sendEmptyMessage(2);
            }
            else {
                prefBackupGdrive.log.append("   completed");
                // Each further step sits inside the success branch of the one before, so a failure
                // message is sent once and later steps never run.
                if (!prefBackupGdrive.cancelled) {
                    ////////////////////////////
                    // 3. Check Downloaded file
                    ////////////////////////////
                    prefBackupGdrive.log.append("3. Check Downloaded backup");
                    File sourceFile = new File(localPath);
                    // A missing or zero-byte file fails with 217 even when the download call
                    // reported no error.
                    if (!sourceFile.isFile() || sourceFile.length() <= 0) {
                        prefBackupGdrive.errorCode = 217;
                        prefBackupGdrive.errorMessage = "Found problem in downloaded backup file.";
                        prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                +": "+ prefBackupGdrive.errorMessage);
                        prefBackupGdrive.handler.sendEmptyMessage(2);
                    } else {
                        prefBackupGdrive.log.append("   good file with size");

                        //////////////////////////////////
                        // 4. Image (skipped)
                        //////////////////////////////////
                        prefBackupGdrive.log.append("   skipping step 4. Image");

                        if (!prefBackupGdrive.cancelled) {
                            /////////////////////////////////////////
                            // 5. Copy downloaded backup w/o suffix.
                            /////////////////////////////////////////
                            prefBackupGdrive.log.append("5. Copy downloaded backup");

                            // replaceAll treats each suffix as a regular expression and removes
                            // every match anywhere in the path, not only in the file name's
                            // ending.
                            String fromPath = localPath;
                            for (String suffix : BackupManager.suffixes) {
                                fromPath = fromPath.replaceAll(suffix, "");
                            }
                            sourceFile = new File(fromPath);

                            // When no suffix matched, the downloaded file is used as it is.
                            // Otherwise it is copied to the stripped path, and sourceFile from
                            // here on points at that copy.
                            if (fromPath.equals(localPath)) {
                                prefBackupGdrive.log.append("   no copy needed");
                            } else {
                                boolean fileCopySucceeded = FileUtils.copyFile(new File(localPath), sourceFile);
                                if (!fileCopySucceeded) {
                                    prefBackupGdrive.errorCode = 219;
                                    prefBackupGdrive.errorMessage = "   copy failed.";
                                    prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                            +": "+ prefBackupGdrive.errorMessage);
                                    prefBackupGdrive.handler.sendEmptyMessage(2);
                                    // The early return skips the rest of run(), since message 2
                                    // has already been sent.
                                    return;
                                }
                                prefBackupGdrive.log.append("   copied to: "+ sourceFile.getName());
                            }

                            if (!prefBackupGdrive.cancelled) {
                                //////////////////
                                // 6. Unzip pack
                                //////////////////
                                prefBackupGdrive.log.append("6. Unzip downloaded backup");
                                // Step 7 looks for the parts at the archive path with its
                                // extension swapped. The unzipped files must therefore land beside
                                // sourceFile under its base name.
                                boolean unzipOk = UnzipUtils.unzipFile(sourceFile);

                                if (unzipOk) {
                                    prefBackupGdrive.log.append("   completed");
                                    if (!prefBackupGdrive.cancelled) {
                                        /////////////////////////////////////////////////////////////////////////////////
                                        // 7. Determine restore mode based on which files the backup contains
                                        /////////////////////////////////////////////////////////////////////////////////
                                        prefBackupGdrive.log.append("7. Determine restore mode");

                                        // ".msz" here is a regular expression in which "." matches
                                        // any character, e.g. "/b/X.msz" becomes "/b/X.data".
                                        File backupDatFile = new File(fromPath.replaceAll(".msz", ".data"));
                                        File backupXmlFile = new File(fromPath.replaceAll(".msz", ".xml"));
                                        File infoFile = new File(fromPath.replaceAll(".msz", ".inf"));
                                        boolean existDat = backupDatFile.isFile();
                                        boolean existXml = backupXmlFile.isFile();
                                        boolean existInf = infoFile.isFile();
                                        prefBackupGdrive.log.append("   existDat? " + existDat);
                                        prefBackupGdrive.log.append("   existXml? " + existXml);
                                        prefBackupGdrive.log.append("   existInf? " + existInf);

                                        // Mode 0 restores the .data file and mode 1 the .xml file.
                                        int restoreMode;
                                        // If both parts exist, .data is used when
                                        // isMadeInSameSystem accepts the .inf file, otherwise
                                        // .xml. If only .data exists, it is usable only when made
                                        // on the same system, otherwise the run fails with 221. If
                                        // only .xml exists, it is used. If neither exists, the run
                                        // fails with 222.
                                        if (existDat && existXml) {
                                            boolean isBackupDatMadeInSameSys = prefBackupGdrive.backupManager.isMadeInSameSystem(infoFile);
                                            if (MyApp.debugEnabled) {
                                                Log.e("PrefBackupGdrive", "isBackupDatMadeInSameSys: " + isBackupDatMadeInSameSys);
                                            }
                                            if (isBackupDatMadeInSameSys) {
                                                restoreMode = 0;
                                            } else {
                                                restoreMode = 1;
                                            }
                                        } else if (existDat && !existXml) {
                                            boolean isBackupDatMadeInSameSys = prefBackupGdrive.backupManager.isMadeInSameSystem(infoFile);
                                            if (MyApp.debugEnabled) {
                                                Log.e("PrefBackupGdrive", "isBackupDatMadeInSameSys: " + isBackupDatMadeInSameSys);
                                            }
                                            if (isBackupDatMadeInSameSys) {
                                                restoreMode = 0;
                                            } else {
                                                prefBackupGdrive.errorCode = 221;
                                                prefBackupGdrive.errorMessage = "Cannot find uncompressed XML backup file";
                                                prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                                        +": "+ prefBackupGdrive.errorMessage);
                                                prefBackupGdrive.handler.sendEmptyMessage(2);
                                                return;
                                            }
                                        } else if (!existDat && existXml) {
                                            restoreMode = 1;
                                        } else  {
                                            prefBackupGdrive.errorCode = 222;
                                            prefBackupGdrive.errorMessage = "Cannot find uncompressed backup files.";
                                            prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                                    +": "+ prefBackupGdrive.errorMessage);
                                            prefBackupGdrive.handler.sendEmptyMessage(2);
                                            return;
                                        }

                                        prefBackupGdrive.log.append("   restore mode: "+restoreMode);
                                        if(MyApp.debugEnabled) {
                                            Log.e("PrefBackupGdrive", "restoreMode: " + restoreMode);
                                        }
                                        // Set before the cancel check below, so the text changes
                                        // even if the restore is then cancelled.
                                        prefBackupGdrive.setProgressMessage("Restoring database...");

                                        if (!prefBackupGdrive.cancelled) {
                                            ////////////////////////////////
                                            // 8. restore database
                                            ///////////////////////////////
                                            prefBackupGdrive.log.append("8. Start data restoration");
                                            // restoreMode is always 0 or 1 here, because every
                                            // other branch above returned.
                                            switch (restoreMode) {
                                                case 0:
                                                    prefBackupGdrive.backupManager.restoreDat(backupDatFile.getAbsolutePath());
                                                    break;
                                                case 1:
                                                    prefBackupGdrive.backupManager.restoreXml(backupXmlFile.getAbsolutePath());
                                                    break;
                                            }

                                            // The manager's code and text are folded into
                                            // errorMessage, e.g. resultCode 3 and "bad" give
                                            // "Backup 3.bad".
                                            if (prefBackupGdrive.backupManager.resultCode != 0) {
                                                prefBackupGdrive.errorCode = 223;
                                                prefBackupGdrive.errorMessage = "Backup "
                                                        + prefBackupGdrive.backupManager.resultCode
                                                        + "." + prefBackupGdrive.backupManager.resultMessage;
                                                prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                                        +": "+ prefBackupGdrive.errorMessage);
                                            } else {
                                                // This is the only line that gives errorCode 0
                                                // before message 2 is sent. That is why the handler
                                                // shows the restart prompt only after a successful
                                                // data restore.
                                                prefBackupGdrive.errorCode = 0;
                                                prefBackupGdrive.log.append("   completed");
                                            }

                                            // The archive copy and all three parts are deleted
                                            // whichever way the restore ended.
                                            FileUtils.deleteFile(sourceFile);
                                            FileUtils.deleteFile(infoFile);
                                            FileUtils.deleteFile(backupDatFile);
                                            FileUtils.deleteFile(backupXmlFile);

                                            prefBackupGdrive.handler.sendEmptyMessage(2);
                                        }
                                    }
                                } else {
                                    // A false return from unzipFile ends the run with 220 before
                                    // any restore mode is chosen.
                                    prefBackupGdrive.errorCode = 220;
                                    prefBackupGdrive.errorMessage = "Unzip failed";
                                    prefBackupGdrive.log.append("   error: "+ prefBackupGdrive.errorCode
                                            +": "+ prefBackupGdrive.errorMessage);
                                    prefBackupGdrive.handler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
