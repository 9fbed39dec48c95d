package com.bravavio.ui;

import android.view.animation.Animation;

/**
 * Listens to the slide-down animation that brings in an earlier month; once the month view has
 * slid into place it is redrawn there.
 */
class SlideDownInListener implements Animation.AnimationListener {
    final ViewTop top;

    SlideDownInListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        top.refreshCalendarView();
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
