/*
 * Receives the text-to-speech startup status. On success it sets ttsReady. On failure it clears
 * ttsReady, shows a long toast, and stops and shuts down ViewTop's engine if one is held.
 */
package com.bravavio.ui;

import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.widget.Toast;

class ViewTopTtsInitListener implements OnInitListener {
    final ViewTop top;

    ViewTopTtsInitListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onInit(int status) {
        if (status==TextToSpeech.SUCCESS){
            top.ttsReady = true;

        } else {
            top.ttsReady = false; 
            Toast toast = Toast.makeText(top, 
                    "Cannot start TextToSpeech. Please check your TTS settings in your phone", Toast.LENGTH_LONG);
            toast.show();

            if(top.tts!=null) {
                top.tts.stop();
                top.tts.shutdown();
            }
        }
    }
}
