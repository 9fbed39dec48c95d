/*
 * Small stand-in for the support library's ViewPager.OnPageChangeListener under its obfuscated name
 * dl, as the code calls it.
 */
package android.support.v4.view;

public interface dl {

	/** onPageScrolled */
	void a(int position, float positionOffset, int positionOffsetPixels);

	/** onPageSelected */
	void a(int position);

	/** onPageScrollStateChanged: 0 idle, 1 dragging, 2 settling */
	void b(int state);
}
