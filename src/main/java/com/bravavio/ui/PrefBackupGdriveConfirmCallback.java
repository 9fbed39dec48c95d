package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.n;

class PrefBackupGdriveConfirmCallback extends n {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveConfirmCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void a(MaterialDialog dialog) {
        // Starts the restore only after the user confirms.
        prefBackupGdrive.startRestore();
    }
}
