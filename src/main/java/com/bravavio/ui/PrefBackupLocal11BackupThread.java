package com.bravavio.ui;

import com.britenex.bravavio.mod.backup.BackupManager;

import java.io.File;

class PrefBackupLocal11BackupThread extends Thread {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11BackupThread(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    @Override
    public void run() {
        prefBackupLocal11.log.append("Backup start by "+ BackupManager.sourceNames[prefBackupLocal11.backupMode]);

        // The same steps as the Drive backup, without the upload: .data, .xml and .inf zipped
        // into one .msz.
        File dstFile = prefBackupLocal11.backupManager.createBackup(prefBackupLocal11.backupMode);
        if (dstFile != null) {
            prefBackupLocal11.log.append("Backup file created");
            prefBackupLocal11.message = "Backup file created";
        } else {
            prefBackupLocal11.log.append("Error! "+ prefBackupLocal11.backupManager.resultCode
                    +": "+ prefBackupLocal11.backupManager.resultMessage);
            prefBackupLocal11.message = prefBackupLocal11.backupManager.resultMessage;
        }

        prefBackupLocal11.log.append("Backup completed\n");
        // Message 1 shows prefBackupLocal11.message as a toast and refreshes the list.
        prefBackupLocal11.handler.sendEmptyMessage(1);
    }
}
