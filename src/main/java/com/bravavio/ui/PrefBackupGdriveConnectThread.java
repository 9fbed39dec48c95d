/*
 * Background job that makes sure an access token exists, then builds the drive client and loads
 * its base folders. Any failure is recorded in PrefBackupGdrive's errorCode and errorMessage. It
 * ends with message 5 on every path, and the handler reads those fields to either toast the error
 * or refresh the view.
 */
package com.bravavio.ui;

import com.britenex.bravavio.mod.export.BackupFolders;

class PrefBackupGdriveConnectThread extends Thread {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveConnectThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void run() {
        // Starts as 0, so a cached token goes straight to the connect below.
        prefBackupGdrive.errorCode = 0;
        // A null or empty cached token triggers tokenStore.connect, and that call's error fields
        // are copied over.
        if (prefBackupGdrive.tokenStore.accessToken == null ||
                prefBackupGdrive.tokenStore.accessToken.length() == 0) {
            prefBackupGdrive.tokenStore.connect();
            prefBackupGdrive.errorCode = prefBackupGdrive.tokenStore.errorCode;
            prefBackupGdrive.errorMessage = prefBackupGdrive.tokenStore.errorMessage;
        }

        // Skipped when connecting failed, so driveClient keeps its previous value. The list,
        // delete, restore and backup threads use whatever instance is set here.
        if (prefBackupGdrive.errorCode == 0) {
            prefBackupGdrive.driveClient = new BackupFolders(prefBackupGdrive.tokenStore.accessToken);

            prefBackupGdrive.driveClient.loadBaseFolders("BravaVio", BackupFolders.folderNames);
            // A folder-load failure overwrites the error fields, so errorCode always reflects the
            // last step that ran.
            prefBackupGdrive.errorCode = prefBackupGdrive.driveClient.errorCode;
            prefBackupGdrive.errorMessage = prefBackupGdrive.driveClient.errorMessage;
        }

        prefBackupGdrive.handler.sendEmptyMessage(5);
    }
}
