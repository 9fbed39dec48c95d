/*
 * Hands a failed player to ViewTop.releaseRinger; returning false makes MediaPlayer also call its
 * completion listener.
 */
package com.bravavio.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class ViewTopMediaErrorListener implements OnErrorListener {
    final ViewTop top;

    ViewTopMediaErrorListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        top.releaseRinger(mp);
        return false;
    }
}
