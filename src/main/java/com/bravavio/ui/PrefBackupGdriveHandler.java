/*
 * Turns the message codes posted by the PrefBackupGdrive worker threads into UI steps. It runs on
 * the looper of the thread that created the handler. Each worker writes its results into shared
 * fields such as backupFiles, message, errorCode and errorMessage before sending a code, and the
 * matching case reads them. The codes are: 0 after listing, 1 after a backup, 2 after a restore, 3
 * after a delete, 4 for a progress text change and 5 after connecting.
 */
package com.bravavio.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PrefBackupGdriveHandler extends Handler {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveHandler(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by the list thread once backupFiles has been filled.
            case 0:
                prefBackupGdrive.progressDialog.dismiss();
                prefBackupGdrive.populateList();
                break;
            // Sent by the backup thread, with message already holding its result text.
            case 1:
                prefBackupGdrive.progressDialog.dismiss();
                Toast.makeText(prefBackupGdrive, prefBackupGdrive.message, Toast.LENGTH_LONG).show();
                prefBackupGdrive.refreshView();
                break;
            // Changes the progress text only. The dialog stays open.
            case 4:
                prefBackupGdrive.progressDialog.setMessage(prefBackupGdrive.message);
                break;
            // Sent by the restore thread on every finished path. If cancelled is set, only the
            // progress dialog closes.
            case 2:
                prefBackupGdrive.progressDialog.dismiss();
                if (!prefBackupGdrive.cancelled) {
                    // The restore thread sets errorCode to 0 only after a successful data restore.
                    // Any value above 0 leads to the failure dialog.
                    if (prefBackupGdrive.errorCode > 0) {
                        prefBackupGdrive.log.append("Restore failed\n");
                        prefBackupGdrive.showRestoreFailed();
                    } else {
                        prefBackupGdrive.log.append("Restore completed\n");
                        prefBackupGdrive.showRestartDialog();
                    }
                }
                break;
            // Sent by the delete thread after it trashes the file.
            case 3:
                prefBackupGdrive.progressDialog.dismiss();
                prefBackupGdrive.refreshView();
                break;
            // Sent by the connect thread on every path.
            case 5:
                prefBackupGdrive.progressDialog.dismiss();
                // errorCode above 0 means the connect thread failed.
                if (prefBackupGdrive.errorCode > 0) {
                    prefBackupGdrive.log.append("Gdrive connection failed+\n"+ prefBackupGdrive.errorCode
                            +". "+ prefBackupGdrive.errorMessage +"\n");
                    Toast.makeText(prefBackupGdrive, prefBackupGdrive.errorMessage, Toast.LENGTH_LONG).show();
                } else {
                    prefBackupGdrive.refreshView();
                }
                break;
        }
    }
}
