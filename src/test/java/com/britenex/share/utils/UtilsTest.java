/*
 * Checks two share utilities under Robolectric: that the feedback mail intent reaches an app
 * registered for plain-text ACTION_SEND, and that 24-hour times format correctly just after
 * midnight and in the afternoon.
 */
package com.britenex.share.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void feedbackMailReachesATextMailApp() throws Exception {
		// a mail app that takes text/plain sends, as mail apps register; starts must resolve
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
		// With checkActivities on, a start that resolves to no activity throws, so the test fails
		// unless the mail intent matches this filter.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.sendFeedbackEmail(activity, "Restore error detail");
		assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void twentyFourHourTimesJustAfterMidnight() {
		Calendar c = Calendar.getInstance();
		c.set(2010, Calendar.DECEMBER, 31, 0, 5);
		// formatTime gives "0:05" with no leading hour zero.
		assertEquals("0:05", DateTimeUtils.formatTime(1, c.getTimeInMillis()));
		c.set(Calendar.MINUTE, 30);
		// Although SimpleDateFormat's "hh" is a 12-hour field, which would give "12:30" and
		// "01:30", these calls must give 24-hour "00:30" and "13:30".
		assertEquals("00:30", DateTimeUtils.formatTimeWithPattern(1, c.getTimeInMillis(), "hh:mm"));
		c.set(Calendar.HOUR_OF_DAY, 13);
		assertEquals("13:30", DateTimeUtils.formatTimeWithPattern(1, c.getTimeInMillis(), "hh:mm"));
	}
}
