/*
 * Background job that collects every local .msz file in PrefBackupLocal11.backupDir into
 * backupPaths, sorted in reverse string order. It then sends message 0 so the handler hides
 * progress and shows the list.
 */
package com.bravavio.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class PrefBackupLocal11ListThread extends Thread {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11ListThread(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    @Override
    public void run() {
        // A fresh list is assigned before scanning, so a failed scan leaves an empty list rather
        // than stale paths.
        prefBackupLocal11.backupPaths = new ArrayList<>();
        File backupFolder = new File(prefBackupLocal11.backupDir);
        // Creates the folder only if absent and its parent exists. If it still cannot be listed,
        // listFiles returns null and the list stays empty.
        backupFolder.mkdir();
        File[] backupFiles = backupFolder.listFiles();

        if (backupFiles != null) {
            for (File file : backupFiles) {
                if (file.isFile()) {
                    String fName = file.getName();

                    // Skip files that are not msz.
                    if (!fName.contains(".msz")) {
                        continue;
                    }
                    prefBackupLocal11.backupPaths.add(file.getAbsolutePath());
                }
            }
        }

        // Reverse natural order of the full paths, e.g. ".../b.msz" comes before ".../a.msz".
        Collections.sort(prefBackupLocal11.backupPaths, Collections.reverseOrder());
        prefBackupLocal11.handler.sendEmptyMessage(0);
    }
}
