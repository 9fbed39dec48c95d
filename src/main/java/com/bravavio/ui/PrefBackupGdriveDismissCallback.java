/*
 * Positive-button callback that takes no action of its own when pressed.
 */
package com.bravavio.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveDismissCallback extends MaterialDialog.ButtonCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveDismissCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onPositive(MaterialDialog dialog) {
    }
}
