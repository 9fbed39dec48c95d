/*
 * Three parallel arrays describe the reminder sound choices, matched by position: a label, a
 * stored value and a raw sound resource. Each value is its own index written as a string, 0 to 11,
 * so all three arrays must keep the same length and order.
 */
package com.britenex.bravavio.data;

import com.bravavio.ui.R;

public class ReminderSounds
{
  public static String [] labels = {
    "No minute ring (silence)"
   ,"Silver bowl"
   ,"Indonesian gong"
   ,"Chinese chime"
   ,"Large bell"
   ,"Vintage gong"
   ,"Small bell"
   ,"Brass bowl"
   ,"Hand bell"
   ,"Vibrate once"
   ,"Vibrate twice"
   ,"Text-to-Speech"
  };

  public static String [] values = {
    "0"
   ,"1"
   ,"2"
   ,"3"
   ,"4"
   ,"5"
   ,"6"
   ,"7"
   ,"8"
   ,"9"
   ,"10"
   ,"11"
  };

  public static int [] soundResources = {
    R.raw.tts_elapsedtime //silence
   ,R.raw.z_17870_15
   ,R.raw.z_24622_5
   ,R.raw.z_31905_4
   ,R.raw.z_53283_9
   ,R.raw.z_65513_9
   ,R.raw.z_68976_3
   ,R.raw.z_88744_13
   ,R.raw.z_131348_4
   ,R.raw.tts_elapsedtime //vibrate, once
   ,R.raw.tts_elapsedtime //vibrate, twice
   ,R.raw.tts_elapsedtime
  };
}
