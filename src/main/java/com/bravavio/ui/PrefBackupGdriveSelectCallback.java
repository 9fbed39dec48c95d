/*
 * List callback for the backup action menu. It passes the chosen position unchanged to
 * onActionChosen and ignores the item text.
 */
package com.bravavio.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class PrefBackupGdriveSelectCallback implements MaterialDialog.ListCallback {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveSelectCallback(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        prefBackupGdrive.onActionChosen(position);
    }
}
