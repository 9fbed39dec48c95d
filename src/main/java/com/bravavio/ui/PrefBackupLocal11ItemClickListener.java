/*
 * Handles a tap on a row of the local backup list by recording the tapped backup's file name as
 * PrefBackupLocal11's selection, then opening its restore and delete menu.
 */
package com.bravavio.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class PrefBackupLocal11ItemClickListener implements AdapterView.OnItemClickListener {
    final PrefBackupLocal11 prefBackupLocal11;
    PrefBackupLocal11ItemClickListener(PrefBackupLocal11 prefBackupLocal11) {
        this.prefBackupLocal11 = prefBackupLocal11;
    }

    @Override public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The rows follow backupPaths; the threads work on the file name.
        prefBackupLocal11.selectedName = new File(prefBackupLocal11.backupPaths.get(position)).getName();
        // selectedName must be set first, because the menu title and the restore and delete steps
        // read it.
        prefBackupLocal11.showBackupMenu();
    }
}
