package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.n;

class PrefBackupGdriveRetryCallback extends n {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveRetryCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void a(MaterialDialog dialog) {
        // Deletes the selected backup only after the user confirms.
        prefBackupGdrive.deleteBackup();
    }
}
