package com.fenrovio.doorbell.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, this restores the day rows and hides the month footer and arrows.
 */
class Historical2CalendarHiddenListener implements Animation.AnimationListener {
   View val$appendFooterView;
   Historical2VideosForPlayOnline this$0;

   @Override
   public void onAnimationEnd(Animation animation) {
      this.this$0.daysViews.setVisibility(0);
      // The second day row comes back only while hasMultipleRecords is set.
      if (this.this$0.hasMultipleRecords) {
         this.this$0.daysViews2.setVisibility(0);
      }

      // 4 is View.INVISIBLE, so the arrows keep their space while the footer is removed.
      this.this$0.eventMonthLast.setVisibility(4);
      this.this$0.eventMonthNext.setVisibility(4);
      this.val$appendFooterView.setVisibility(8);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
