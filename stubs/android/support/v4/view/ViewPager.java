/*
 * Small stand-in for the support library's ViewPager, under the name the code calls. Shows one page
 * at a time: the adapter makes the current page and destroys the one left; a horizontal fling or
 * setCurrentItem moves to another page and tells the page-change listener.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	/** Told when the pager moves to another page. */
	public interface OnPageChangeListener {

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		/** 0 idle, 1 dragging, 2 settling */
		void onPageScrollStateChanged(int state);
	}

	PagerAdapter adapter;
	OnPageChangeListener listener;
	int currentItem;
	// The position and key of the page on screen; -1 and null before the first page is made.
	int shownItem = -1;
	Object shownObject;
	final GestureDetector swipe;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipe = new GestureDetector(context, new ViewPagerSwipeListener(this));
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null && shownObject != null) {
			this.adapter.startUpdate(this);
			this.adapter.destroyItem(this, shownItem, shownObject);
			this.adapter.finishUpdate(this);
		}
		this.adapter = adapter;
		currentItem = 0;
		shownItem = -1;
		shownObject = null;
		// The first page is made at the next measure, once the activity has set everything up.
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) return;
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == currentItem && shownObject != null) return;
		boolean selected = item != currentItem;
		currentItem = item;
		if (shownObject != null) populate();
		else requestLayout();
		if (listener != null && selected) {
			if (smoothScroll) listener.onPageScrollStateChanged(2);
			listener.onPageSelected(item);
			listener.onPageScrolled(item, 0f, 0);
			if (smoothScroll) listener.onPageScrollStateChanged(0);
		}
	}

	/**
	 * Puts the current page on screen in place of the one shown.
	 */
	void populate() {
		if (adapter == null || shownItem == currentItem || currentItem >= adapter.getCount()) return;
		adapter.startUpdate(this);
		if (shownObject != null) adapter.destroyItem(this, shownItem, shownObject);
		shownObject = adapter.instantiateItem(this, currentItem);
		shownItem = currentItem;
		adapter.finishUpdate(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		populate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from the page only once it turns out a horizontal fling.
		return swipe.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe.onTouchEvent(ev);
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle state = new Bundle();
		state.putParcelable("superState", super.onSaveInstanceState());
		state.putInt("currentItem", currentItem);
		if (adapter != null) state.putParcelable("adapterState", adapter.saveState());
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("superState"));
		if (adapter != null) {
			adapter.restoreState(bundle.getParcelable("adapterState"), getClass().getClassLoader());
			setCurrentItem(bundle.getInt("currentItem"), false);
		}
	}
}
