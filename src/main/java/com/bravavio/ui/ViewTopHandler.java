/*
 * Runs on the Looper of the thread that created it and is where the timer tick and the two export
 * threads report back to ViewTop. Message 1 comes from ViewTopTickTask: each running tick may
 * refresh a notification, may ring, adds one to timerSeconds and redraws. Message 2 comes from the
 * SD card export thread and shows, shares or goes on to upload depending on exportKind. Message 3
 * comes from the upload thread and shows success or the error code and message. Both 2 and 3
 * dismiss progressDialog first.
 */
package com.bravavio.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.britenex.bravavio.data.MyApp;
import com.britenex.share.mod.sharing.ShareLauncher;
import com.britenex.share.utils.AppUtils;

import java.io.File;

class ViewTopHandler extends Handler {
    final ViewTop top;

    ViewTopHandler(final ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void handleMessage(Message msg) {

        ShareLauncher shareLauncher;

        switch(msg.what){
            case 1:
                // called by timer ...

                if (MyApp.debugEnabled) Log.e("ViewTop", "HANDLER_UPDATE_TIME: "+top.timerRunning+", "+ViewTop.ringType+", "+ ViewTop.ringInterval);

                // While stopped, ticks only redraw, and timerSeconds does not advance.
                if(!top.timerRunning)  {
                    // if timer is not running
                    top.updateTimerDisplay();
                    return;
                }

                // With ringType or ringInterval at zero or below, timerSeconds does not count and
                // no notification is shown; this return also keeps the modulo below from dividing
                // by zero.
                if(ViewTop.ringType <=0 || ViewTop.ringInterval <=0 ) {
                    // if reminder or repeat seconds are zero
                    top.updateTimerDisplay(); 
                    return;
                }                
                // No notification at second 0; after that it is refreshed every 15 seconds, at 15,
                // 30, 45 and so on.
                if(top.timerSeconds > 0) {
                    if((top.timerSeconds) %15 == 0) {
                        String notif_text = AppUtils.formatDuration((top.timerSeconds*1000), true, 3)+" ...";
                        top.notificationHelper.showMainNotification(notif_text, notif_text, "Toilet timer running");
                    }
                }

                // Second 0 is a multiple of any interval, so the first running tick rings at once;
                // with ringInterval 60 the next rings fall at 60, 120 and so on.
                if(top.timerSeconds % ViewTop.ringInterval == 0) { 
                    // call every 'ringInterval' seconds
                    top.playRingTimed(); 
                }

                // Incremented after the checks, so they see the count from before this tick.
                top.timerSeconds++;  

                top.updateTimerDisplay();
                break;

            case 2:
                top.progressDialog.dismiss();

                if(top.exportKind==0)    {
                    Toast.makeText(top, top.exportMessage, Toast.LENGTH_LONG).show();

                } else if(top.exportKind==1) {
                    shareLauncher = new ShareLauncher(top);

                    // For format 3, exportName holds the exported text itself, not a file
                    // name.
                    if(top.exportFormat == 3){
                        shareLauncher.share("BravaVio", top.exportName);

                    } else {
                        File sdcard_f = new File((MyApp.exportDir) , top.exportName);
                        // If the file write failed, no file exists here, so the failure text in
                        // exportMessage is shown instead of a share.
                        if(sdcard_f!=null && sdcard_f.isFile()) {
                            shareLauncher.shareFile("BravaVio", "Project data and its entries", sdcard_f);

                        } else {
                            Toast.makeText(top, top.exportMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                }else if(top.exportKind==2)  {
                    top.uploadToDrive();
                }

                break;            

            case 3:
                top.progressDialog.dismiss();

                String toast_str;
                // Code 0 means every upload step succeeded; otherwise the toast shows the code and
                // message after "Export failed.".
                if(top.exportErrorCode == 0) {
                    toast_str = top.getString(R.string.share_m_exp1_gdoc_success);
                } else {
                    toast_str = "Export failed.\n"+top.exportErrorCode+"/"+top.exportErrorMessage;
                }
                Toast.makeText(top, toast_str, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
