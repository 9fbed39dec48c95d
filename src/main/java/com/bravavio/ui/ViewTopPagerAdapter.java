/*
 * Supplies ViewTop's six pager pages from layouts the activity already holds, rather than
 * inflating new views. instantiateItem picks the layout for a position and runs a setup call first
 * for pages 0, 1 and 5, then adds the layout to the pager. destroyItem takes it out again. Each
 * page's View serves as its own key object, and the adapter saves and restores no state.
 */
package com.bravavio.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.britenex.bravavio.data.MyApp;

class ViewTopPagerAdapter extends PagerAdapter {

  public ViewTopPagerAdapter(ViewTop vt) {
    this.viewTop = vt;
  }

  final ViewTop viewTop;
  /**
   * Fixed at 6, so the pager only asks for positions 0 to 5, each mapped to one layout below.
   */
  private int pageCount = 6;

  @Override
  public int getCount() {
    return pageCount;
  }

  @Override
  public boolean isViewFromObject(View v, Object o) {
    // Holds because instantiateItem returns the page View itself as the key.
    return v == o;
  }

  @Override public void startUpdate(View container) {
  }

  @Override public Object instantiateItem(View container, int position) {
    if(MyApp.debugEnabled){
      Log.e("ViewTop",
          "instantiateItem page: "+position+", "+pageCount);
    }
    // Every position below getCount is assigned a layout, so view is never null when added.
    ViewGroup view = null;

    // Positions are tested out of numeric order (3 before 2), yet each maps to exactly one layout.
    // The setup calls for pages 0, 1 and 5 re-run each time the page is instantiated again.
    if(position == 0) {
      viewTop.setupInfoList();
      view = viewTop.infoLayout;
    }
    else if(position == 1) {
      viewTop.setupPjtClicks();
      view = viewTop.pjtLayout;
    }
    else if(position == 3) {
      view = viewTop.calendarLayout;
    }
    else if(position == 2) {
      view = viewTop.timerLayout;
    }
    else if(position == 4) {
      view = viewTop.timetableLayout;
    }
    else if(position == 5) {
      viewTop.setupEntryGrid();
      view = viewTop.entryLayout;
    }

    ((ViewPager) container).addView(view);
    return view;
  }

  /**
   * Removes the same View that instantiateItem returned. The layout stays referenced by ViewTop
   * and is reused when the page comes back.
   */
  @Override public void destroyItem(View container, int position, Object object) {
    if(MyApp.debugEnabled){
      Log.e("ViewTop",
          "destroyItem page: "+position);
    }
    ((ViewPager) container).removeView((View) object);
  }

  @Override public void finishUpdate(View container) {
  }

  @Override public void restoreState(Parcelable state, ClassLoader loader) {
  }

  /**
   * Returning null means the pager keeps no adapter state across recreation, and restoreState
   * ignores anything passed in.
   */
  @Override public Parcelable saveState() {
    return null;
  }
}
