package com.bravavio.ui;

import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.ShareDialog;
import com.britenex.share.utils.FileUtils;

import java.io.File;

/**
 * Builds the export data off the UI thread, then posts message 2 for the handler to show the
 * result.
 */
class ViewTopSdcardExportThread extends Thread {
    final ViewTop top;

    ViewTopSdcardExportThread(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void run() {
        String export_csv_str =  top.buildExportData();

        if(top.exportFormat==3) {
            top.exportFileName = export_csv_str;

        } else {                
            top.exportFileName = "BravaVio "
            + ShareDialog.fileTimestampFormat.format(Long.valueOf(System.currentTimeMillis()))
            + "." + ShareDialog.fileExtensions[top.exportFormat];

            String file_save_msg = FileUtils.saveToFile(
                    new File((MyApp.exportDir), top.exportFileName), export_csv_str, false, false);

            // The helper's message is expected to be at least 7 characters long; a shorter one
            // makes substring throw.
            if(file_save_msg.substring(0, 7).equals("Failed!")) {
                top.exportMessage = file_save_msg;
            } else {
                top.exportMessage = top.getString(R.string.share_m_exp1_sdcard_success);
            }
        }

        top.handler.sendEmptyMessage(2);
    }
}
