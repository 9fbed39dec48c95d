/*
 * Positive-button callback for the restart prompt. It sets the skip-auto-backup flag on the backup
 * manager, then opens the main screen through IntentHelper.
 */
package com.bravavio.ui;

import com.britenex.bravavio.data.IntentHelper;
import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveRestartCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveRestartCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        prefBackupGdrive.backupManager.setSkipAutoBackup(true);
        IntentHelper.openMainScreen(prefBackupGdrive);
    }
}
