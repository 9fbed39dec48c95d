package com.bravavio.ui;

import android.view.animation.Animation;

/**
 * Listens to the slide-up animation that brings in a later month; once the month view has slid
 * into place it is redrawn there.
 */
class SlideUpInListener implements Animation.AnimationListener {
    final ViewTop top;

    SlideUpInListener(ViewTop viewTop) {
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
