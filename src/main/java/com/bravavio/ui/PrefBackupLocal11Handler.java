/*
 * Turns PrefBackupLocal11's worker message codes into UI steps. Code 0 shows the scanned list, 1
 * reports a backup result, 2 ends the screen after a restore, 3 refreshes after a delete and 4
 * updates the progress text. Workers set message and errorCode before sending the code that reads
 * them.
 */
package com.bravavio.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PrefBackupLocal11Handler extends Handler {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11Handler(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Listing hides the inline progress view instead of the dialog that the other cases
            // use.
            case 0:
                prefBackupLocal11.progressView.setVisibility(View.INVISIBLE);
                prefBackupLocal11.showList();
                break;
            case 1:
                prefBackupLocal11.dialog.dismiss();
                Toast.makeText(prefBackupLocal11, prefBackupLocal11.message, Toast.LENGTH_LONG).show();
                prefBackupLocal11.refreshView();
                break;
            // Changes the dialog text only. The dialog stays open.
            case 4:
                prefBackupLocal11.dialog.setMessage(prefBackupLocal11.message);
                break;
            // The restore outcome is passed to the caller as result 5 when errorCode is above 0,
            // or result 6 otherwise. finishWithResult then ends the screen.
            case 2:
                prefBackupLocal11.dialog.dismiss();
                if (prefBackupLocal11.errorCode > 0) {
                    prefBackupLocal11.log.append("Restore failed\n");
                    prefBackupLocal11.finishWithResult(5);
                } else {
                    prefBackupLocal11.log.append("Restore completed\n");
                    prefBackupLocal11.finishWithResult(6);
                }
                break;
            case 3:
                prefBackupLocal11.dialog.dismiss();
                prefBackupLocal11.refreshView();
                break;
        }
    }
}
