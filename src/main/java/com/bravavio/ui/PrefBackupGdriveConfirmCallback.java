/*
 * Positive-button callback for a PrefBackupGdrive dialog. Only that button starts the restore,
 * through startRestore.
 */
package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveConfirmCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveConfirmCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        prefBackupGdrive.startRestore();
    }
}
