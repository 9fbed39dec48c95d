package com.britenex.bravavio.mod.chart;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bravavio.ui.R;
import com.bravavio.ui.ViewTop;
import com.britenex.bravavio.data.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Calendar;

// scratch: screenshot of the calendar page (deleted after use)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = MonthViewTest.RealViewAnimator.class)
public class MonthViewShotScratch {
	long add(DbAdapter db, int day, int hour, int min, int type) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, day); c.set(Calendar.HOUR_OF_DAY, hour); c.set(Calendar.MINUTE, min);
		return db.insert(c.getTimeInMillis(), "", type, c.getTimeInMillis(), c.getTimeInMillis() + 60000, c.getTimeInMillis(), 60000);
	}

	void shot(View root, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/calshot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}

	@Test
	public void shot() throws Exception {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		add(db, 3, 8, 10, 0); add(db, 10, 7, 0, 2); add(db, 10, 19, 15, 5); add(db, 20, 12, 30, 6);
		for (int i = 0; i < 5; i++) add(db, 14, 6 + i, 0, i);
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		top.findViewById(R.id.iv_view_cal).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		shot(top.getWindow().getDecorView(), "calendar");
		MonthView mv = (MonthView) ((android.widget.ViewSwitcher) top.findViewById(R.id.cal_vs_01)).getCurrentView();
		System.out.println("DBG today " + mv.today.format2445() + " " + mv.today.monthDay + " " + mv.today.month + " " + mv.today.year + " helper " + mv.monthHelper.getYear() + " " + mv.monthHelper.getMonth());
	}
}
