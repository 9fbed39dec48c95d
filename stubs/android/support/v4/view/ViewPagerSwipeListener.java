/*
 * Part of the small stand-in for the support library's ViewPager: turns a horizontal fling into a
 * move to the next page (finger to the left) or the previous one (finger to the right).
 */
package android.support.v4.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewPagerSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final ViewPager pager;

	ViewPagerSwipeListener(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) return false;
		pager.setCurrentItem(pager.getCurrentItem() + (velocityX < 0 ? 1 : -1), true);
		return true;
	}
}
