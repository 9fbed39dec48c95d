package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.n;

class PrefBackupGdriveDismissCallback extends n {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveDismissCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    /**
     * Closing only; nothing else to do.
     */
    @Override public void a(MaterialDialog dialog) {
    }
}
