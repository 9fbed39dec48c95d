/*
 * Background worker that uploads an export file already written to MyApp.exportDir under
 * exportName. If no access token is held it calls driveApi.connect. It then loads base folders
 * through BackupFolders and uploads the file into the folder mapped to "export" with a timestamped
 * description. Each step runs only while the error code is 0, and each copies its code and message
 * onto ViewTop. Message 3 to the handler then reports the outcome.
 */
package com.bravavio.ui;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.ShareDialog;
import com.britenex.bravavio.mod.export.BackupFolders;

import java.io.File;

class ViewTopExportThread extends Thread {
    final ViewTop top;

    ViewTopExportThread(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void run() {
        top.exportErrorCode = 999;
        // A null or empty token triggers connect(), and its errorCode decides whether the later
        // steps run; an existing token skips straight to them with code 0.
        if (top.driveApi.accessToken == null || top.driveApi.accessToken.length()==0) {
            top.driveApi.connect();
            top.exportErrorCode = top.driveApi.errorCode;
            top.exportErrorMessage  = top.driveApi.errorMessage;
        } else {
            top.exportErrorCode = 0;
        }

        if(top.exportErrorCode == 0) {
            // The exporter is stored on ViewTop, so its folderIds map is still there for the
            // upload step below.
            top.exporter = new BackupFolders(top.driveApi.accessToken);
            top.exporter.loadBaseFolders("BravaVio", BackupFolders.folderNames);

            top.exportErrorCode = top.exporter.errorCode;
            top.exportErrorMessage  = top.exporter.errorMessage;
        }

        if(top.exportErrorCode == 0) {
            File sdcard_f = new File((MyApp.exportDir) , top.exportName);
            String file_descr = "BravaVio "
                + ShareDialog.fileTimestampFormat.format(System.currentTimeMillis());               

            String export_folder_id = top.exporter.folderIds.get("export");

            // Only formats 0, 1 and 4 get a MIME type; any other format is uploaded with null.
            String mime_type = null;

            switch(top.exportFormat){
            case 0:
                mime_type = "text/plain";
                break;
            case 1:
                mime_type = "text/csv";
                break;
            case 4:
                mime_type = "text/html";
                break;
            }

            top.exporter.uploadFileWithMeta(export_folder_id, sdcard_f, file_descr, mime_type);
            top.exportErrorCode = top.exporter.errorCode;
            top.exportErrorMessage = top.exporter.errorMessage;
        }

        // Sent on every path, including failures, so the handler always dismisses the progress
        // dialog.
        top.mHandler.sendEmptyMessage(3);
    }
}
