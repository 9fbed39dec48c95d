package android.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.bravavio.ui.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchStubsUse {
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { T t = find(((ViewGroup) view).getChildAt(i), type); if (t != null) return t; }
		return null;
	}

	@Test public void use() throws Exception {
		ViewTop top = Robolectric.buildActivity(ViewTop.class).setup().get();
		idle();
		Toolbar tb = top.findViewById(R.id.toolbar);
		android.support.v4.view.ViewPager vp = top.findViewById(R.id.vp_01);
		System.out.println("TITLE " + tb.getTitle() + " MENU " + tb.getMenu().size() + " items: " + tb.getMenu().getItem(0).getTitle() + "," + tb.getMenu().getItem(1).getTitle() + "," + tb.getMenu().getItem(2).getTitle() + " bg " + tb.getBackground());
		System.out.println("PAGER item " + vp.getCurrentItem() + " children " + vp.getChildCount() + " w " + vp.getWidth() + "x" + vp.getHeight());
		int[] tabs = {R.id.iv_view_info, R.id.iv_view_pjt, R.id.iv_view_timer, R.id.iv_view_cal, R.id.iv_view_ttb, R.id.iv_view_ent};
		for (int i = 0; i < 6; i++) {
			top.findViewById(tabs[i]).performClick(); idle();
			System.out.println("TAB " + i + " -> item " + vp.getCurrentItem() + " child " + vp.getChildAt(0).getClass().getSimpleName() + " count " + vp.getChildCount() + " title " + tb.getTitle());
		}
		top.findViewById(tabs[0]).performClick(); idle();
		Bitmap bm = Bitmap.createBitmap(top.getWindow().getDecorView().getWidth(), top.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
		top.getWindow().getDecorView().draw(new Canvas(bm));
		try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/stubcheck/top.png")) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
		// swipe
		long t = 0;
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 600, 0));
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 605, 0));
		vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 610, 0));
		idle();
		System.out.println("SWIPE -> item " + vp.getCurrentItem() + " title " + tb.getTitle());
		// menu: share (id 1)
		shadowOf(top).clickMenuItem(1); idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = d.getListView();
		System.out.println("SHARE dialog " + shadowOf(d).getTitle() + " rows " + lv.getCount() + " row0 " + lv.getAdapter().getItem(0));
		Bitmap bm2 = Bitmap.createBitmap(d.getWindow().getDecorView().getWidth(), d.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
		d.getWindow().getDecorView().draw(new Canvas(bm2));
		try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/stubcheck/share.png")) { bm2.compress(Bitmap.CompressFormat.PNG, 100, o); }
		shadowOf(d).clickOnItem(0); idle();
		System.out.println("SHARE chose 0 showing " + d.isShowing() + " next " + shadowOf(top).getNextStartedActivity());
		// period dialog
		top.showPeriodDialog(); idle();
		d = ShadowAlertDialog.getLatestAlertDialog();
		EditText et = find(d.getWindow().getDecorView(), EditText.class);
		System.out.println("PERIOD prefill " + et.getText() + " type " + et.getInputType());
		et.setText("42");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle();
		System.out.println("PERIOD after " + android.preference.PreferenceManager.getDefaultSharedPreferences(top).getInt("pref_pjt_days", -1) + " showing " + d.isShowing());
		top.showHelp(); idle();
		d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("HELP " + shadowOf(d).getTitle() + " / " + d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle();
		System.out.println("HELP closed " + !d.isShowing());
		// menu new entry → EditEntry
		EditEntry ee = Robolectric.buildActivity(EditEntry.class).setup().get(); idle();
		Toolbar etb = ee.findViewById(R.id.toolbar);
		System.out.println("EDIT title " + etb.getTitle() + " menu " + etb.getMenu().size());
		ee.findViewById(R.id.bt_duration).performClick(); idle();
		d = ShadowAlertDialog.getLatestAlertDialog();
		EditText m1 = d.findViewById(R.id.et_01), s1 = d.findViewById(R.id.et_02);
		m1.setText("2"); s1.setText("30");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle();
		System.out.println("EDIT duration button " + ((Button) ee.findViewById(R.id.bt_duration)).getText());
		MyPref mp = Robolectric.buildActivity(MyPref.class).setup().get(); idle();
		System.out.println("PREF title " + ((Toolbar) mp.findViewById(R.id.toolbar)).getTitle());
		new com.britenex.bravavio.data.NotificationHelper(top).showMainNotification("t", "d1", "d2");
		NotificationManager nm = (NotificationManager) top.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		System.out.println("NOTIF " + shadowOf(nm).size() + " " + shadowOf(nm).getAllNotifications().get(0).extras);
	}
}
