package com.fenrovio.doorbell.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the animation ends, this shows the month footer and arrows and hides both day rows.
 */
class Historical2CalendarShownListener implements Animation.AnimationListener {
   View val$appendFooterView;
   Historical2VideosForPlayOnline this$0;

   @Override
   public void onAnimationEnd(Animation animation) {
      // 0 is View.VISIBLE and 8 is View.GONE, so the hidden rows take no space.
      this.val$appendFooterView.setVisibility(0);
      this.this$0.eventMonthLast.setVisibility(0);
      this.this$0.eventMonthNext.setVisibility(0);
      this.this$0.daysViews.setVisibility(8);
      this.this$0.daysViews2.setVisibility(8);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}
