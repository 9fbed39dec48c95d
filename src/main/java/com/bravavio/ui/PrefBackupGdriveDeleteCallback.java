/*
 * Button callback for a PrefBackupGdrive dialog. Only the positive button is overridden, so any
 * other button falls to the MaterialDialog.ButtonCallback defaults.
 */
package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveDeleteCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveDeleteCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        // Deletes the selected backup only after the user confirms.
        prefBackupGdrive.deleteBackup();
    }
}
