/*
 * When the ring sound ends, sets ringStopped so the repeat task stops, then has ViewTop release
 * the player.
 */
package com.bravavio.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class ViewTopMediaCompletionListener implements OnCompletionListener {
    final ViewTop top;

    ViewTopMediaCompletionListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        top.ringStopped = true;
        top.releaseRinger(mp);
    }
}
