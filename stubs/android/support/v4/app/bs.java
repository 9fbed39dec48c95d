/*
 * Small stand-in for the support library's notification builder (NotificationCompat.Builder) under
 * its obfuscated name bs, as the code calls it. Built on Notification.Builder with a channel, which
 * SDK 26 and later need.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class bs {
	static final String CHANNEL_ID = "default";

	final Notification.Builder builder;

	public bs(Context context) {
		// Creating an existing channel again changes nothing, so each builder may ask for it.
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		builder = new Notification.Builder(context, CHANNEL_ID);
	}

	/** Small icon */
	public bs a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Large icon */
	public bs a(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	/** Title */
	public bs a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Text */
	public bs b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Time shown */
	public bs a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** Intent sent on a tap */
	public bs a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Ticker text */
	public bs c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Sound; null for none */
	public bs a(Uri sound) {
		builder.setSound(sound);
		return this;
	}

	/** Builds the notification. */
	public Notification a() {
		return builder.build();
	}
}
