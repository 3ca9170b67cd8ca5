/*
 * Animation listener that acts only when the animation ends: it switches the calendar from the
 * month view back to the day rows, using the shared fields of Historical2VideosForPlayOnline. The
 * caller must assign appendFooterView and online before the animation ends, or the end callback
 * throws.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, this restores the day rows and hides the month footer and arrows.
 */
class Historical2CalendarHiddenListener implements Animation.AnimationListener {
   View appendFooterView;
   Historical2VideosForPlayOnline online;

   @Override
   public void onAnimationEnd(Animation animation) {
      this.online.daysViews.setVisibility(View.VISIBLE);
      // The second day row comes back only while hasMultipleRecords is set.
      if (this.online.hasMultipleRecords) {
         this.online.daysViews2.setVisibility(View.VISIBLE);
      }

      // The arrows keep their space while the footer is removed.
      this.online.eventMonthLast.setVisibility(View.INVISIBLE);
      this.online.eventMonthNext.setVisibility(View.INVISIBLE);
      this.appendFooterView.setVisibility(View.GONE);
   }

   /**
    * Start and repeat are left empty; every view change waits for the end.
    */
   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
