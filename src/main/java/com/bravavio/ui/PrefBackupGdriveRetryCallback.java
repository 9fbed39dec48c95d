package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveRetryCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveRetryCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        // Deletes the selected backup only after the user confirms.
        prefBackupGdrive.deleteBackup();
    }
}
