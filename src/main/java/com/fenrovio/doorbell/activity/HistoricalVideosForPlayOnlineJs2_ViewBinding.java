/*
 * Connects a screen object of type HistoricalVideosForPlayOnlineJs2 to the views of an already
 * inflated layout, using ButterKnife's Unbinder contract. The constructor looks up every view by
 * numeric id under the given source view, casts it, and stores it in a field of the target. For
 * tappable views it also attaches a listener that forwards the click to a no-argument method on
 * the target. The constructor must run once before any of the target's view fields are used.
 * unbind must run at most once afterwards, to clear those fields and detach every listener the
 * constructor attached.
 */
package com.fenrovio.doorbell.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.widget.SignCalendar;

/**
 * Holds a reference to the bound target plus one raw View per click listener, so unbind can detach
 * each listener without looking anything up again.
 */
public class HistoricalVideosForPlayOnlineJs2_ViewBinding implements Unbinder {
  /**
   * Non-null from the end of the constructor until unbind; unbind treats null as "already cleared"
   * and throws.
   */
  private HistoricalVideosForPlayOnlineJs2 target;

  /**
   * Points at the same object stored in target.mCalendarViews. It is kept here because unbind
   * nulls the target's fields before it detaches listeners, so it needs its own reference.
   */
  private View calendarViewsView;

  private View eventMonthLastView;

  private View eventMonthNextView;

  private View actionViewsDevicesView;

  private View actionViewsDateView;

  private View selectAllView;

  private View rightBtnView;

  private View typeAllView;

  private View typeDoorbellView;

  private View typePirView;

  private View typePhoneView;

  private View rightCloudView;

  private View rightServiceBtnView;

  /**
   * Views from here to deleteView, and the day views below, have a click handler but no field on
   * the target. These binding fields are the only references kept to them.
   */
  private View backView;

  private View calendarGoneView;

  private View categoryGoneView;

  private View deleteView;

  /**
   * day1View to day14View are the tap areas for the fourteen day slots. They are looked up
   * separately from the mDayTV, mDot and mDayBG views of the same slots.
   */
  private View day1View;

  private View day2View;

  private View day3View;

  private View day4View;

  private View day5View;

  private View day6View;

  private View day7View;

  private View day8View;

  private View day9View;

  private View day10View;

  private View day11View;

  private View day12View;

  private View day13View;

  private View day14View;

  /**
   * Separate from the target's download button, which is bound without any listener; only this
   * view forwards to allDownload.
   */
  private View allDownloadView;

  /**
   * The steps run top to bottom. If any lookup or cast fails, ButterKnife throws
   * IllegalStateException at that point. The fields and listeners set before it stay in place, and
   * the ones after it are never set, so the target is left partly bound.
   */
  public HistoricalVideosForPlayOnlineJs2_ViewBinding(final HistoricalVideosForPlayOnlineJs2 target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field and a listener, or a
    // listener alone.
    View view;
    // findRequiredViewAsType looks up the id under source and casts the result in one call. The
    // quoted description is used only in the exception message when the view is missing or has the
    // wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, 2131298519, "field 'mTitleView'", RelativeLayout.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, 2131296371, "field 'mActionViews'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, 2131298138, "field 'mRecycleView'", RecyclerView.class);
    target.mEditViews = Utils.findRequiredViewAsType(source, 2131297067, "field 'mEditViews'", RelativeLayout.class);
    target.mPlayViews = Utils.findRequiredViewAsType(source, 2131297992, "field 'mPlayViews'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, 2131296380, "field 'mTitle'", TextView.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, 2131296585, "field 'mCalendar'", SignCalendar.class);
    // Two-step form used when one view needs both a field and a click handler. The plain View is
    // found first so it can be cast for the field, kept for unbind, and given a listener. The
    // description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, 2131296589, "field 'mCalendarViews' and method 'clickCalendarViewsBG'");
    target.mCalendarViews = Utils.castView(view, 2131296589, "field 'mCalendarViews'", LinearLayout.class);
    // The untyped reference is saved here because unbind later calls setOnClickListener(null) on
    // it.
    calendarViewsView = view;
    // ButterKnife's DebouncingOnClickListener shares one static enabled flag across all its
    // instances. A click clears the flag, posts its reset to the view's thread, then calls
    // doClick. Any second click on any of these views before that post runs is dropped, so a fast
    // double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the final constructor parameter, not this.target, so the listener keeps
        // the target reachable for as long as the view holds the listener. unbind removes it for
        // that reason.
        target.clickCalendarViewsBG();
      }
    });
    target.mCategoryViews = Utils.findRequiredViewAsType(source, 2131296601, "field 'mCategoryViews'", RelativeLayout.class);
    // The previous and next month buttons get their own handlers; how the calendar changes month
    // is decided entirely by those target methods.
    view = Utils.findRequiredView(source, 2131297080, "field 'eventMonthLast' and method 'eventMonthLastClick'");
    target.eventMonthLast = Utils.castView(view, 2131297080, "field 'eventMonthLast'", ImageButton.class);
    eventMonthLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eventMonthLastClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297082, "field 'eventMonthNext' and method 'eventMonthNextClick'");
    target.eventMonthNext = Utils.castView(view, 2131297082, "field 'eventMonthNext'", ImageButton.class);
    eventMonthNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eventMonthNextClick();
      }
    });
    // The devices and date areas are clickable containers; the two ImageViews bound after them are
    // plain fields with no handler.
    view = Utils.findRequiredView(source, 2131296359, "field 'mActionViewsDevices' and method 'clickActionViewsDevices'");
    target.mActionViewsDevices = Utils.castView(view, 2131296359, "field 'mActionViewsDevices'", RelativeLayout.class);
    actionViewsDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionViewsDevices();
      }
    });
    view = Utils.findRequiredView(source, 2131296355, "field 'mActionViewsDate' and method 'clickActionViewsDate'");
    target.mActionViewsDate = Utils.castView(view, 2131296355, "field 'mActionViewsDate'", RelativeLayout.class);
    actionViewsDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionViewsDate();
      }
    });
    target.mImgDeviceInditor = Utils.findRequiredViewAsType(source, 2131296358, "field 'mImgDeviceInditor'", ImageView.class);
    target.mImgDateInditor = Utils.findRequiredViewAsType(source, 2131296354, "field 'mImgDateInditor'", ImageView.class);
    // mSelectAll and mRightBtn are both typed as ImageButton and each forwards to its own method:
    // clickSelectAll and clickSelectBtn.
    view = Utils.findRequiredView(source, 2131298273, "field 'mSelectAll' and method 'clickSelectAll'");
    target.mSelectAll = Utils.castView(view, 2131298273, "field 'mSelectAll'", ImageButton.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelectAll();
      }
    });
    view = Utils.findRequiredView(source, 2131296551, "field 'mRightBtn' and method 'clickSelectBtn'");
    target.mRightBtn = Utils.castView(view, 2131296551, "field 'mRightBtn'", ImageButton.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelectBtn();
      }
    });
    // Title text views are bound as fields only; their text is set by the target.
    target.mCategoryTitle = Utils.findRequiredViewAsType(source, 2131296357, "field 'mCategoryTitle'", TextView.class);
    target.mDateTitle = Utils.findRequiredViewAsType(source, 2131296353, "field 'mDateTitle'", TextView.class);
    // mTypeAll, mTypeDoorbell, mTypePir and mTypePhone each get a field and a handler. The cast to
    // ImageButton fails with IllegalStateException if the layout declares another type for that
    // id.
    view = Utils.findRequiredView(source, 2131298587, "field 'mTypeAll' and method 'clickActionDevicesAll'");
    target.mTypeAll = Utils.castView(view, 2131298587, "field 'mTypeAll'", ImageButton.class);
    typeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionDevicesAll();
      }
    });
    view = Utils.findRequiredView(source, 2131298590, "field 'mTypeDoorbell' and method 'clickActionDevicesDoor'");
    target.mTypeDoorbell = Utils.castView(view, 2131298590, "field 'mTypeDoorbell'", ImageButton.class);
    typeDoorbellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionDevicesDoor();
      }
    });
    view = Utils.findRequiredView(source, 2131298600, "field 'mTypePir' and method 'clickActionDevicesPir'");
    target.mTypePir = Utils.castView(view, 2131298600, "field 'mTypePir'", ImageButton.class);
    typePirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionDevicesPir();
      }
    });
    view = Utils.findRequiredView(source, 2131298598, "field 'mTypePhone' and method 'clickActionDevicesPhone'");
    target.mTypePhone = Utils.castView(view, 2131298598, "field 'mTypePhone'", ImageButton.class);
    typePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickActionDevicesPhone();
      }
    });
    // Second RecyclerView, distinct from mRecycleView bound above; both must exist in the layout
    // or binding fails.
    target.mRecycleViewForDevices = Utils.findRequiredViewAsType(source, 2131298142, "field 'mRecycleViewForDevices'", RecyclerView.class);
    target.mCalendarDate = Utils.findRequiredViewAsType(source, 2131296587, "field 'mCalendarDate'", TextView.class);
    target.mTopViews = Utils.findRequiredViewAsType(source, 2131298532, "field 'mTopViews'", RelativeLayout.class);
    target.jpegImg = Utils.findRequiredViewAsType(source, 2131297339, "field 'jpegImg'", ImageView.class);
    target.mImageViewPlayImg = Utils.findRequiredViewAsType(source, 2131297983, "field 'mImageViewPlayImg'", ImageView.class);
    // Two LinearLayout containers holding the day slots; the target receives them as fields only.
    target.daysViews = Utils.findRequiredViewAsType(source, 2131296783, "field 'daysViews'", LinearLayout.class);
    target.daysViews2 = Utils.findRequiredViewAsType(source, 2131296784, "field 'daysViews2'", LinearLayout.class);
    // Each mDayTV field is bound by its own explicit id rather than in a loop. Adding or removing
    // a slot means changing the target's field, the lookup here, and the matching null in unbind.
    target.mDayTV1 = Utils.findRequiredViewAsType(source, 2131296738, "field 'mDayTV1'", TextView.class);
    target.mDayTV2 = Utils.findRequiredViewAsType(source, 2131296744, "field 'mDayTV2'", TextView.class);
    target.mDayTV3 = Utils.findRequiredViewAsType(source, 2131296745, "field 'mDayTV3'", TextView.class);
    target.mDayTV4 = Utils.findRequiredViewAsType(source, 2131296746, "field 'mDayTV4'", TextView.class);
    target.mDayTV5 = Utils.findRequiredViewAsType(source, 2131296747, "field 'mDayTV5'", TextView.class);
    target.mDayTV6 = Utils.findRequiredViewAsType(source, 2131296748, "field 'mDayTV6'", TextView.class);
    target.mDayTV7 = Utils.findRequiredViewAsType(source, 2131296749, "field 'mDayTV7'", TextView.class);
    target.mDayTV8 = Utils.findRequiredViewAsType(source, 2131296750, "field 'mDayTV8'", TextView.class);
    target.mDayTV9 = Utils.findRequiredViewAsType(source, 2131296751, "field 'mDayTV9'", TextView.class);
    target.mDayTV10 = Utils.findRequiredViewAsType(source, 2131296739, "field 'mDayTV10'", TextView.class);
    target.mDayTV11 = Utils.findRequiredViewAsType(source, 2131296740, "field 'mDayTV11'", TextView.class);
    target.mDayTV12 = Utils.findRequiredViewAsType(source, 2131296741, "field 'mDayTV12'", TextView.class);
    target.mDayTV13 = Utils.findRequiredViewAsType(source, 2131296742, "field 'mDayTV13'", TextView.class);
    target.mDayTV14 = Utils.findRequiredViewAsType(source, 2131296743, "field 'mDayTV14'", TextView.class);
    // findRequiredView without a type performs no cast, so any View subclass at these ids is
    // accepted and the target's mDot fields receive a plain View.
    target.mDot1 = Utils.findRequiredView(source, 2131296966, "field 'mDot1'");
    target.mDot2 = Utils.findRequiredView(source, 2131296972, "field 'mDot2'");
    target.mDot3 = Utils.findRequiredView(source, 2131296973, "field 'mDot3'");
    target.mDot4 = Utils.findRequiredView(source, 2131296974, "field 'mDot4'");
    target.mDot5 = Utils.findRequiredView(source, 2131296975, "field 'mDot5'");
    target.mDot6 = Utils.findRequiredView(source, 2131296976, "field 'mDot6'");
    target.mDot7 = Utils.findRequiredView(source, 2131296977, "field 'mDot7'");
    target.mDot8 = Utils.findRequiredView(source, 2131296978, "field 'mDot8'");
    target.mDot9 = Utils.findRequiredView(source, 2131296979, "field 'mDot9'");
    target.mDot10 = Utils.findRequiredView(source, 2131296967, "field 'mDot10'");
    target.mDot11 = Utils.findRequiredView(source, 2131296968, "field 'mDot11'");
    target.mDot12 = Utils.findRequiredView(source, 2131296969, "field 'mDot12'");
    target.mDot13 = Utils.findRequiredView(source, 2131296970, "field 'mDot13'");
    target.mDot14 = Utils.findRequiredView(source, 2131296971, "field 'mDot14'");
    // Background images for the same fourteen slots; as with the text views, each one is matched
    // to its slot only by the id written on its own line.
    target.mDayBG1 = Utils.findRequiredViewAsType(source, 2131296752, "field 'mDayBG1'", ImageView.class);
    target.mDayBG2 = Utils.findRequiredViewAsType(source, 2131296759, "field 'mDayBG2'", ImageView.class);
    target.mDayBG3 = Utils.findRequiredViewAsType(source, 2131296760, "field 'mDayBG3'", ImageView.class);
    target.mDayBG4 = Utils.findRequiredViewAsType(source, 2131296761, "field 'mDayBG4'", ImageView.class);
    target.mDayBG5 = Utils.findRequiredViewAsType(source, 2131296762, "field 'mDayBG5'", ImageView.class);
    target.mDayBG6 = Utils.findRequiredViewAsType(source, 2131296763, "field 'mDayBG6'", ImageView.class);
    target.mDayBG7 = Utils.findRequiredViewAsType(source, 2131296764, "field 'mDayBG7'", ImageView.class);
    target.mDayBG8 = Utils.findRequiredViewAsType(source, 2131296753, "field 'mDayBG8'", ImageView.class);
    target.mDayBG9 = Utils.findRequiredViewAsType(source, 2131296765, "field 'mDayBG9'", ImageView.class);
    target.mDayBG10 = Utils.findRequiredViewAsType(source, 2131296754, "field 'mDayBG10'", ImageView.class);
    target.mDayBG11 = Utils.findRequiredViewAsType(source, 2131296755, "field 'mDayBG11'", ImageView.class);
    target.mDayBG12 = Utils.findRequiredViewAsType(source, 2131296756, "field 'mDayBG12'", ImageView.class);
    target.mDayBG13 = Utils.findRequiredViewAsType(source, 2131296757, "field 'mDayBG13'", ImageView.class);
    target.mDayBG14 = Utils.findRequiredViewAsType(source, 2131296758, "field 'mDayBG14'", ImageView.class);
    // Views for the count, date and image flipper are bound as fields with no listeners. Their
    // content is driven by the target.
    target.mVideoCount = Utils.findRequiredViewAsType(source, 2131298642, "field 'mVideoCount'", TextView.class);
    target.mVideoDate = Utils.findRequiredViewAsType(source, 2131298644, "field 'mVideoDate'", TextView.class);
    target.mVideoCountViews = Utils.findRequiredViewAsType(source, 2131298643, "field 'mVideoCountViews'", RelativeLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, 2131298645, "field 'videoLayout'", LinearLayout.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, 2131297256, "field 'indicatorLayout'", LinearLayout.class);
    target.vf_main_image = Utils.findRequiredViewAsType(source, 2131298641, "field 'vf_main_image'", ViewFlipper.class);
    // The download button is bound as a field, but no listener is attached to it here.
    target.download = Utils.findRequiredViewAsType(source, 2131296980, "field 'download'", ImageButton.class);
    // rightCloud and mRightServiceBtn are both fields and click sources, forwarding to
    // clickCloudBtn and clickServiceBtn.
    view = Utils.findRequiredView(source, 2131296552, "field 'rightCloud' and method 'clickCloudBtn'");
    target.rightCloud = Utils.castView(view, 2131296552, "field 'rightCloud'", ImageButton.class);
    rightCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloudBtn();
      }
    });
    view = Utils.findRequiredView(source, 2131296553, "field 'mRightServiceBtn' and method 'clickServiceBtn'");
    target.mRightServiceBtn = Utils.castView(view, 2131296553, "field 'mRightServiceBtn'", ImageButton.class);
    rightServiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickServiceBtn();
      }
    });
    // Handler-only binding: the view must still exist or the constructor throws, but no target
    // field is set, and only backView keeps it.
    view = Utils.findRequiredView(source, 2131296525, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // setCalendarGone and setCategoryGone are bound to their own ids, separate from
    // mCalendarViews, whose own click goes to clickCalendarViewsBG.
    view = Utils.findRequiredView(source, 2131296586, "method 'setCalendarGone'");
    calendarGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCalendarGone();
      }
    });
    view = Utils.findRequiredView(source, 2131296597, "method 'setCategoryGone'");
    categoryGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCategoryGone();
      }
    });
    // Delete action with no field on the target; the view is held only by deleteView.
    view = Utils.findRequiredView(source, 2131296795, "method 'clickDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDelete();
      }
    });
    // Tap areas map one to one onto dayViews1Click to dayViews14Click. Slot N's tap view calls
    // dayViewsNClick, so each slot's behaviour depends on its id being wired to the right method
    // here.
    view = Utils.findRequiredView(source, 2131296769, "method 'dayViews1Click'");
    day1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews1Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296775, "method 'dayViews2Click'");
    day2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews2Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296776, "method 'dayViews3Click'");
    day3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews3Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296777, "method 'dayViews4Click'");
    day4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews4Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296778, "method 'dayViews5Click'");
    day5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews5Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296779, "method 'dayViews6Click'");
    day6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews6Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296780, "method 'dayViews7Click'");
    day7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews7Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296781, "method 'dayViews8Click'");
    day8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews8Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296782, "method 'dayViews9Click'");
    day9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews9Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296770, "method 'dayViews10Click'");
    day10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews10Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296771, "method 'dayViews11Click'");
    day11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews11Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296772, "method 'dayViews12Click'");
    day12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews12Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296773, "method 'dayViews13Click'");
    day13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews13Click();
      }
    });
    view = Utils.findRequiredView(source, 2131296774, "method 'dayViews14Click'");
    day14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayViews14Click();
      }
    });
    // Last step of the constructor: the bulk download handler. If an earlier lookup threw, this
    // listener is never attached.
    view = Utils.findRequiredView(source, 2131296434, "method 'allDownload'");
    allDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the rest of the method can use it after this.target has been set to
    // null.
    HistoricalVideosForPlayOnlineJs2 target = this.target;
    // A second call, or a call after a failed clear, throws instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call always hits the check above even if this
    // method is re-entered.
    this.target = null;

    // Setting the view fields to null releases the target's hold on the layout. It also means any
    // later use of these fields on the target fails with a NullPointerException rather than
    // touching stale views.
    target.mTitleView = null;
    target.mActionViews = null;
    target.mRecycleView = null;
    target.mEditViews = null;
    target.mPlayViews = null;
    target.mTitle = null;
    target.mCalendar = null;
    target.mCalendarViews = null;
    target.mCategoryViews = null;
    target.eventMonthLast = null;
    target.eventMonthNext = null;
    target.mActionViewsDevices = null;
    target.mActionViewsDate = null;
    target.mImgDeviceInditor = null;
    target.mImgDateInditor = null;
    target.mSelectAll = null;
    target.mRightBtn = null;
    target.mCategoryTitle = null;
    target.mDateTitle = null;
    target.mTypeAll = null;
    target.mTypeDoorbell = null;
    target.mTypePir = null;
    target.mTypePhone = null;
    target.mRecycleViewForDevices = null;
    target.mCalendarDate = null;
    target.mTopViews = null;
    target.jpegImg = null;
    target.mImageViewPlayImg = null;
    target.daysViews = null;
    target.daysViews2 = null;
    target.mDayTV1 = null;
    target.mDayTV2 = null;
    target.mDayTV3 = null;
    target.mDayTV4 = null;
    target.mDayTV5 = null;
    target.mDayTV6 = null;
    target.mDayTV7 = null;
    target.mDayTV8 = null;
    target.mDayTV9 = null;
    target.mDayTV10 = null;
    target.mDayTV11 = null;
    target.mDayTV12 = null;
    target.mDayTV13 = null;
    target.mDayTV14 = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.mDot3 = null;
    target.mDot4 = null;
    target.mDot5 = null;
    target.mDot6 = null;
    target.mDot7 = null;
    target.mDot8 = null;
    target.mDot9 = null;
    target.mDot10 = null;
    target.mDot11 = null;
    target.mDot12 = null;
    target.mDot13 = null;
    target.mDot14 = null;
    target.mDayBG1 = null;
    target.mDayBG2 = null;
    target.mDayBG3 = null;
    target.mDayBG4 = null;
    target.mDayBG5 = null;
    target.mDayBG6 = null;
    target.mDayBG7 = null;
    target.mDayBG8 = null;
    target.mDayBG9 = null;
    target.mDayBG10 = null;
    target.mDayBG11 = null;
    target.mDayBG12 = null;
    target.mDayBG13 = null;
    target.mDayBG14 = null;
    target.mVideoCount = null;
    target.mVideoDate = null;
    target.mVideoCountViews = null;
    target.videoLayout = null;
    target.indicatorLayout = null;
    target.vf_main_image = null;
    target.download = null;
    target.rightCloud = null;
    target.mRightServiceBtn = null;

    // Each saved view has its listener removed before the reference is dropped. The anonymous
    // listeners capture the target, so a view that outlives this binding would otherwise keep the
    // target reachable.
    calendarViewsView.setOnClickListener(null);
    calendarViewsView = null;
    eventMonthLastView.setOnClickListener(null);
    eventMonthLastView = null;
    eventMonthNextView.setOnClickListener(null);
    eventMonthNextView = null;
    actionViewsDevicesView.setOnClickListener(null);
    actionViewsDevicesView = null;
    actionViewsDateView.setOnClickListener(null);
    actionViewsDateView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    typeAllView.setOnClickListener(null);
    typeAllView = null;
    typeDoorbellView.setOnClickListener(null);
    typeDoorbellView = null;
    typePirView.setOnClickListener(null);
    typePirView = null;
    typePhoneView.setOnClickListener(null);
    typePhoneView = null;
    rightCloudView.setOnClickListener(null);
    rightCloudView = null;
    rightServiceBtnView.setOnClickListener(null);
    rightServiceBtnView = null;
    // Handler-only views are cleared the same way; these binding fields are the only way to reach
    // them here.
    backView.setOnClickListener(null);
    backView = null;
    calendarGoneView.setOnClickListener(null);
    calendarGoneView = null;
    categoryGoneView.setOnClickListener(null);
    categoryGoneView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    // The fourteen day tap areas are detached in slot order, matching the order they were bound in
    // the constructor.
    day1View.setOnClickListener(null);
    day1View = null;
    day2View.setOnClickListener(null);
    day2View = null;
    day3View.setOnClickListener(null);
    day3View = null;
    day4View.setOnClickListener(null);
    day4View = null;
    day5View.setOnClickListener(null);
    day5View = null;
    day6View.setOnClickListener(null);
    day6View = null;
    day7View.setOnClickListener(null);
    day7View = null;
    day8View.setOnClickListener(null);
    day8View = null;
    day9View.setOnClickListener(null);
    day9View = null;
    day10View.setOnClickListener(null);
    day10View = null;
    day11View.setOnClickListener(null);
    day11View = null;
    day12View.setOnClickListener(null);
    day12View = null;
    day13View.setOnClickListener(null);
    day13View = null;
    day14View.setOnClickListener(null);
    day14View = null;
    // Last listener removed. After this, no view bound by the constructor holds a reference back
    // to the target.
    allDownloadView.setOnClickListener(null);
    allDownloadView = null;
  }
}
