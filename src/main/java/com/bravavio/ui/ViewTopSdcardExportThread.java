/*
 * Builds the export text off the UI thread, then either keeps it in exportName (format 3) or
 * writes it to a timestamped file in MyApp.exportDir and records a result message. Message 2 then
 * lets ViewTopHandler toast, share or go on to upload.
 */
package com.bravavio.ui;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.ShareDialog;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class ViewTopSdcardExportThread extends Thread {
    final ViewTop top;

    ViewTopSdcardExportThread(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void run() {
        String exportText =  top.buildExportText();

        if(top.exportFormat==3) {
            top.exportName = exportText;

        } else {                
            // The name is "BravaVio ", the timestamp, a dot and fileExtensions[exportFormat], so
            // exportFormat must be a valid index of that array.
            top.exportName = "BravaVio "
            + ShareDialog.fileTimestampFormat.format(System.currentTimeMillis())
            + "." + ShareDialog.fileExtensions[top.exportFormat];

            String file_save_msg = FileUtils.writeTextFile(
                    new File((MyApp.exportDir), top.exportName), exportText, false, false);

            // A returned message starting with "Failed!" is shown as is; any other result shows
            // the success string.
            if(file_save_msg.substring(0, 7).equals("Failed!")) {
                top.exportMessage = file_save_msg;
            } else {
                top.exportMessage = top.getString(R.string.share_m_exp1_sdcard_success);
            }
        }

        top.mHandler.sendEmptyMessage(2);
    }
}
