package com.bravavio.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResScratchShotTest {
	static void shot(Activity a, String name) throws Exception {
		shadowOf(getMainLooper()).idle();
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(360*2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640*2, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 720, 1280);
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/res-shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		StringBuilder sb = new StringBuilder(); texts(d, sb); System.out.println(name + ": " + sb);
	}
	static void shot2(View d, String name) throws Exception {
		d.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
		d.layout(0, 0, 600, d.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(600, Math.max(1, d.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/res-shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		StringBuilder sb = new StringBuilder(); texts(d, sb); System.out.println(name + ": " + sb);
	}
	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}
	@Test public void shots() throws Exception {
		int[] ivs = {R.id.iv_01, R.id.iv_03, R.id.iv_06};
		for (int k = 0; k < 3; k++) {
			EditEntry ee = Robolectric.buildActivity(EditEntry.class, new android.content.Intent().putExtra("mExtraEntryId", -1L).putExtra("mExtraEntryTimeS", System.currentTimeMillis() - k * 30 * 3600000L)).setup().get();
			ee.findViewById(ivs[k]).performClick();
			((android.widget.EditText) ee.findViewById(R.id.et_note)).setText("note " + k);
			ee.findViewById(R.id.inc202_bt_01).performClick();
			shadowOf(getMainLooper()).idle();
		}
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		String[] names = {"info", "pjt", "timer", "cal", "ttb", "ent"};
		for (int i = 0; i < 6; i++) { top.viewPager.setCurrentItem(i, false); shot(top, "top" + i + names[i]); }
		shot(Robolectric.buildActivity(EditEntry.class, new android.content.Intent().putExtra("mExtraEntryId", -1L)).setup().get(), "edit");
		top.viewPager.setCurrentItem(2, false); top.timerLayout.findViewById(R.id.iv_01).performClick(); shot(top, "timerrun");
		EditEntry e2 = Robolectric.buildActivity(EditEntry.class, new android.content.Intent().putExtra("mExtraEntryId", -1L)).setup().get();
		e2.findViewById(R.id.bt_duration).performClick(); shadowOf(getMainLooper()).idle();
		android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + dlg);
		if (dlg != null) { shot2(dlg.getWindow().getDecorView(), "durdialog"); }
		shot(Robolectric.buildActivity(MyPref.class).setup().get(), "pref");
		shot(Robolectric.buildActivity(PrefBackupLocal11.class).setup().get(), "local");
		shot(Robolectric.buildActivity(PrefBackupGdrive.class).setup().get(), "gdrive");
	}
}
