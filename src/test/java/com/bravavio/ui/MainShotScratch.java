package com.bravavio.ui;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import com.britenex.bravavio.data.DbAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShotScratch {
	static void st(ViewTop top, String w) { System.out.println("CAL " + w + " child=" + top.calendarSwitcher.getDisplayedChild() + " c0=" + ((com.britenex.bravavio.mod.chart.MonthView) top.calendarSwitcher.getChildAt(0)).getTime().format("%Y-%m-%d")+ " c1=" + ((com.britenex.bravavio.mod.chart.MonthView) top.calendarSwitcher.getChildAt(1)).getTime().format("%Y-%m-%d") + " n=" + top.calendarSwitcher.getChildCount() + " cur=" + System.identityHashCode(top.calendarSwitcher.getCurrentView()) + " next=" + System.identityHashCode(top.calendarSwitcher.getNextView()) + " ch0=" + System.identityHashCode(top.calendarSwitcher.getChildAt(0)) + " ch1=" + System.identityHashCode(top.calendarSwitcher.getChildAt(1))); }
	@Test public void shots() throws Exception {
		long now = System.currentTimeMillis(), DAY = 86400000L;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("pref_pjt_start", now - 5 * DAY).commit();
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		db.insert(now - 2 * DAY, "first", 3, now - 2 * DAY, 0, 0, 300000);
		db.insert(now - DAY, "second", 3, now - DAY, 0, 0, 120000);
		db.insert(now - 3600000, "third", 5, now - 3600000, 0, 0, 60000);
		db.close();
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog(); if (d != null) d.dismiss();
		top.viewPager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.TextView t = top.calendarLayout.findViewById(R.id.cal_tv_yyyymm);
		System.out.println("CAL " + t.getText());
		for (int i = 0; i < 3; i++) { st(top, "pre"); top.stepCalendarMonth(1); st(top, "post"); shadowOf(Looper.getMainLooper()).idle(); st(top, "idle"); }
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		System.out.println("CAL end " + t.getText());
	}
}
