/*
 * Records the tapped row position as selectedIndex, which the delete and restore threads later use
 * to pick from backupFiles. Then it opens the backup action menu.
 */
package com.bravavio.ui;

import android.view.View;
import android.widget.AdapterView;

class PrefBackupGdriveItemClickListener implements AdapterView.OnItemClickListener {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveItemClickListener(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    @Override public void onItemClick(AdapterView parent, View v, int position, long id) {
        prefBackupGdrive.selectedIndex = position;
        prefBackupGdrive.showBackupMenu();
    }
}
