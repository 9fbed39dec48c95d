/*
 * Background job that deletes a local backup archive together with the unzipped parts sharing its
 * base name. It then sends message 3 so the handler closes the dialog and refreshes the list.
 */
package com.bravavio.ui;

import com.britenex.bravavio.mod.backup.BackupManager;

import java.io.File;

class PrefBackupLocal11DeleteThread extends Thread {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11DeleteThread(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    public void run() {
        // The prefix is the selected name with ".msz" and every source suffix removed. For
        // example, with a suffix "_s", "X_s.msz" becomes "X", so parts named "X.data", "X.xml" or
        // "X.inf" match below.
        String prefix = prefBackupLocal11.selectedName.replaceAll(".msz", "");
        for(String suffix :BackupManager.suffixes) {
            prefix = prefix.replaceAll(suffix, "");
        }

        File folder = new File(prefBackupLocal11.backupDir);
        // listFiles returns null when the folder is missing or cannot be read. In that case
        // nothing is deleted, but message 3 is still sent.
        File[] files = folder.listFiles();

        if (files != null) {
            for (File file : files) {
                // Deletes the archive and its unzipped parts (the bare prefix plus an extension),
                // not other backups whose names hold the prefix.
                if (file.isFile() && (file.getName().equals(prefBackupLocal11.selectedName) || file.getName().startsWith(prefix + "."))) {
                    file.delete();
                }
            }
        }
        prefBackupLocal11.handler.sendEmptyMessage(3);
    }
}
