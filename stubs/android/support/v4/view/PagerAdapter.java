/*
 * Small stand-in for the support library's PagerAdapter, under the name the code calls: what
 * ViewPager asks of the adapter that makes its pages.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

public abstract class PagerAdapter {

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	/** Called before the pager changes its pages. */
	public abstract void startUpdate(View container);

	/** Adds the page for the position to the container and returns its key. */
	public abstract Object instantiateItem(View container, int position);

	/** Removes the page with the key from the container. */
	public abstract void destroyItem(View container, int position, Object object);

	/** Called after the pager has changed its pages. */
	public abstract void finishUpdate(View container);

	public abstract void restoreState(Parcelable state, ClassLoader loader);

	public abstract Parcelable saveState();
}
