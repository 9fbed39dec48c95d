/*
 * Static helpers that build Intents to move between screens and to share the app. Each opener
 * starts its target from the given Activity. The edit screen receives the entry id, and optionally
 * a start time and duration, as extras under fixed keys that EditEntry has to read with the same
 * names. createShareIntent only builds a plain-text send Intent and leaves launching it to the
 * caller.
 */
package com.britenex.bravavio.data;

import android.app.Activity;
import android.content.Intent;

import com.bravavio.ui.EditEntry;
import com.bravavio.ui.ViewTop;
import com.britenex.share.mod.pref.HelpActivity;

/**
 * <pre>
 * Handles launch of other activities via Intent.
 * </pre>
 */
public class IntentHelper
{

  public static void openMainScreen(final Activity activity)
  {
    final Intent intent = new Intent(activity, ViewTop.class);
    // CLEAR_TOP closes the activities above an existing ViewTop in the back stack, so going back
    // to the main screen leaves no second copy stacked on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
  }

  public static void openEditEntry(final Activity activity, final long entryId)
  {
    final Intent intent = new Intent();
    intent.setClass(activity, EditEntry.class);
    // The id is stored as a long extra, so the receiver must read it as a long under this exact
    // key.
    intent.putExtra("mExtraEntryId", entryId);
    activity.startActivity(intent);
  }

  public static void openEditEntryWithRange(final Activity activity, final long entryId,
                                            final long timeStart, final long duration)
  {
    final Intent intent = new Intent();
    intent.setClass(activity, EditEntry.class);
    intent.putExtra("mExtraEntryId", entryId);
    // The start time and duration travel alongside the entry id, so the editor can open with them.
    intent.putExtra("mExtraEntryTimeS", timeStart);
    // Extra keys are case-sensitive, so EditEntry has to read this one as mExtraEntryTImeB
    // exactly.
    intent.putExtra("mExtraEntryTImeB", duration);
    activity.startActivity(intent);
  }

  public static Intent createShareIntent()
  {
    final Intent intent = new Intent(Intent.ACTION_SEND);

    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "Try BravaVio");
    // The subject and body are fixed strings; the body is the store listing address.
    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.britenex.bravavio");

    return intent;
  }

  /**
   * helpMsgType picks the message shown. The other extras identify this app to the shared
   * HelpActivity: the app mode is the fixed number 4, and the language is read from MyApp.language
   * at call time.
   */
  public static void openHelp(final Activity activity, int helpMsgType)
  {
    final Intent intent = new Intent(activity, HelpActivity.class);
    intent.putExtra("mExtraHelpMsgType", helpMsgType);
    intent.putExtra("mExtraHelpAppMode", 4);
    intent.putExtra("mExtraHelpAppPckg", "com.britenex.bravavio");
    intent.putExtra("mExtraHelpAppId",   "bravavio");
    intent.putExtra("mExtraHelpLanguage", MyApp.language);
    activity.startActivity(intent);
  }

}
