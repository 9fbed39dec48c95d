/*
 * On the positive button, opens a feedback email through AppUtils. The body is a restore-error
 * header, a blank line, then PrefBackupGdrive.message.
 */
package com.bravavio.ui;

import com.britenex.share.utils.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveErrorDetailCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveErrorDetailCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        String detail = "Restore error detail:\n\n"+ prefBackupGdrive.message;
        AppUtils.sendFeedbackEmail(prefBackupGdrive, detail);
    }
}
