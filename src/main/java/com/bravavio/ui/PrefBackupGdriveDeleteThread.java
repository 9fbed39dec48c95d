/*
 * Background job that trashes the selected remote backup by its file id. It then sends message 3
 * so the handler closes progress and refreshes the view.
 */
package com.bravavio.ui;

class PrefBackupGdriveDeleteThread extends Thread {
    final PrefBackupGdrive prefBackupGdrive;
    PrefBackupGdriveDeleteThread(PrefBackupGdrive prefBackupGdrive) {
        this.prefBackupGdrive = prefBackupGdrive;
    }

    public void run() {
        // selectedIndex must still point into backupFiles, as set by the last item click.
        String fileId = prefBackupGdrive.backupFiles.get(prefBackupGdrive.selectedIndex).id;
        prefBackupGdrive.driveClient.trashFileByFileid(fileId);
        prefBackupGdrive.handler.sendEmptyMessage(3);
    }
}
