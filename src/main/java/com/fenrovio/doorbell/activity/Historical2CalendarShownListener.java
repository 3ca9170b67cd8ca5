/*
 * Counterpart of Historical2CalendarHiddenListener: when the animation ends it switches the
 * calendar from the day rows to the month view. appendFooterView and online must be assigned
 * before that point.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, this shows the month footer and arrows and hides both day rows.
 */
class Historical2CalendarShownListener implements Animation.AnimationListener {
   View appendFooterView;
   Historical2VideosForPlayOnline online;

   @Override
   public void onAnimationEnd(Animation animation) {
      this.appendFooterView.setVisibility(View.VISIBLE);
      this.online.eventMonthLast.setVisibility(View.VISIBLE);
      this.online.eventMonthNext.setVisibility(View.VISIBLE);
      // Both rows go GONE without the hasMultipleRecords check the hidden listener makes, since
      // hiding the second row does no harm when it was never shown.
      this.online.daysViews.setVisibility(View.GONE);
      this.online.daysViews2.setVisibility(View.GONE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
