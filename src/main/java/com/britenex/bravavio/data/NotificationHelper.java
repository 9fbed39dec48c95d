/*
 * Posts and removes status-bar notifications. showNotification is the common builder: it wraps the
 * given Intent in a PendingIntent, adds the app's large icon, an optional sound from preferences
 * and auto-cancel, then posts under notificationId. Posting again with the same id replaces the
 * earlier notification. The backup and main wrappers supply their own target screens and ids, and
 * each cancel method must use the same id that was posted.
 */
package com.britenex.bravavio.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.bravavio.ui.R;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.ViewLogfile;

/**
 * <pre>
 * Show notification
 * </pre>
 */
public class NotificationHelper
{
  Context context = null;

  public NotificationHelper(final Context context) { this.context = context; }

  public void showNotification(final int notificationId, final int reqCode, final Intent intent,
                               final int iconSmall, final String tickerText, final String contentTitle, final String text,
                               final boolean playSound)
  {
    // With playSound set, the sound URI comes from the alarm_notif_ring_type preference, falling
    // back to the system notification sound setting. Without it the URI is null, so setSound adds
    // no sound.
    final Uri ringToneUri = (playSound ? Uri.parse(PreferenceManager.getDefaultSharedPreferences(context)
        .getString("alarm_notif_ring_type", "content://settings/system/notification_sound")) : null);
    // In debug mode the request code is appended to the text: text "Done" with reqCode 7 shows
    // "Done7".
    final String contentText  = (ShareApplication.debugEnabled ? text+reqCode : text);

    // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent for this request code, so the
    // newest Intent and its extras are the ones delivered. Distinct request codes keep the
    // PendingIntents of different notifications apart.
    final PendingIntent pendingIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    final long when     = System.currentTimeMillis();
    final Bitmap icon   = BitmapFactory.decodeResource(context.getResources(), R.drawable.bravavio_icon96);

    final Notification notification = new Notification.Builder(context)
    .setSmallIcon(iconSmall)
    .setLargeIcon(icon)
    .setContentTitle(contentTitle)
    .setContentText(contentText)
    .setWhen(when)
    .setContentIntent(pendingIntent)
    .setTicker(tickerText)
    .setSound(ringToneUri)
    .build();

    // This lets a tap on the notification remove it from the status bar.
    notification.flags = Notification.FLAG_AUTO_CANCEL;

    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(notificationId, notification);
  }

  public void showBackupNotification(final String tickerText, final String contentTitle, final String text)
  {
    final Intent intent = new Intent(context, ViewLogfile.class);
    intent.putExtra("mExtraLogFile", BackupManager.backupLogFile);
    intent.putExtra("mExtraLogTitle", "Backup");

    // The string resource id serves as both notification id and request code. The id stays the
    // same between calls, so a new backup notice replaces the old one. A tap opens ViewLogfile on
    // the backup log.
    showNotification(R.string.service_backup, R.string.service_backup, intent,
        R.drawable.ic_notif36_letter_bm, tickerText, contentTitle, text, false);
  }

  public void cancelNotification(final int notificationId)
  {
    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.cancel(notificationId);
  }

  public void showMainNotification(final String tickerText, final String contentTitle, final String text)
  {
    // This fixed number is both the id and the request code, and cancelMainNotification must use
    // the same value to remove it.
    final int notificationId = 145443213;

    final Intent intent = new Intent(context, ViewTop.class);
    showNotification(notificationId, notificationId, intent,
        R.drawable.ic_notif36_letter_bm, tickerText, contentTitle, text, false);
  }

  public void cancelMainNotification()
  {
    cancelNotification(145443213);
  }


}
