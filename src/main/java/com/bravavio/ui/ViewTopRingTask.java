package com.bravavio.ui;

import android.util.Log;

import com.britenex.bravavio.data.MyApp;

import java.util.TimerTask;

/**
 * Replays the sound until it has played maxRings times. With maxRings 3, the ring count goes from
 * 0 to 2 and the task then cancels itself.
 */
class ViewTopRingTask extends TimerTask {
    final ViewTop top;
    final int maxRings;

    ViewTopRingTask(ViewTop viewTop, int rings) {
        top   = viewTop;
        maxRings = rings;
    }

    @Override
    public void run() {

        if (MyApp.debugEnabled) Log.e("ViewTop", "..");

        if (MyApp.debugEnabled) Log.e("ViewTop", "mRingCount: "+top.ringCount);

        // Holds the screen's lock, as releaseRinger does, so the player is not released between
        // the check and the seek.
        synchronized (top) {
            // if ring completed, stop timer 
            if(top.mediaPlayer == null || top.ringStopped) {
                top.ringTimer.cancel();
                top.ringTimer.purge();
                return;
            }

            if(top.ringCount >= maxRings - 1 || top.ringStopped) {
                top.ringTimer.cancel();
                top.ringTimer.purge();

            } else {
                // replay until the ring count is reached
                top.mediaPlayer.seekTo(1);
                top.ringCount ++;
            }
        }
    }
}
