/*
 * Background job that fetches the remote backup list into PrefBackupGdrive.backupFiles. It then
 * sends message 0 so the handler hides progress and fills the list.
 */
package com.bravavio.ui;

import android.util.Log;

import com.britenex.bravavio.data.MyApp;

class PrefBackupGdriveListThread extends Thread {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveListThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void run() {
        // Logs only whether the token is set, never its value.
        if (MyApp.debugEnabled) {
            Log.e("PrefBackupGdrive", "mAccessToken: "
                    + (prefBackupGdrive.driveClient.accessToken != null ? "set" : "null"));
        }

        prefBackupGdrive.backupFiles = prefBackupGdrive.driveClient.getBackupFiles();
        prefBackupGdrive.handler.sendEmptyMessage(0);
    }
}
