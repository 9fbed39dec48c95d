package com.bravavio.ui;

import com.britenex.bravavio.mod.export.BackupFolders;

class PrefBackupGdriveConnectThread extends Thread {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveConnectThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void run() {
        // Starts as 999 so a skipped token fetch leaves a nonzero code and blocks the connect
        // below.
        prefBackupGdrive.errorCode = 999;
        if (prefBackupGdrive.tokenStore.accessToken == null ||
                prefBackupGdrive.tokenStore.accessToken.length() == 0) {
            // Fetches a token only when none is cached; the fetch result then decides errorCode.
            prefBackupGdrive.tokenStore.connect();
            prefBackupGdrive.errorCode = prefBackupGdrive.tokenStore.errorCode;
            prefBackupGdrive.errorMessage = prefBackupGdrive.tokenStore.errorMessage;
        }

        // Also reached with errorCode 999 when a token already existed, in which case the drive
        // client is not created.
        if (prefBackupGdrive.errorCode == 0) {
            prefBackupGdrive.driveClient = new BackupFolders(prefBackupGdrive.tokenStore.accessToken);

            prefBackupGdrive.driveClient.loadBaseFolders("BravaVio", BackupFolders.folderNames);
            prefBackupGdrive.errorCode = prefBackupGdrive.driveClient.errorCode;
            prefBackupGdrive.errorMessage = prefBackupGdrive.driveClient.errorMessage;
        }

        // Always reports back with message 5, whether the connect succeeded or failed.
        prefBackupGdrive.handler.sendEmptyMessage(5);
    }
}
