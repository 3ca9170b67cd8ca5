/*
 * Wires an activity's layout views into its fields and click handlers, then undoes that wiring on
 * request. The constructor looks up each id in source, casts the view to the field's type and
 * stores it on target. For views with a handler it also installs a debounced listener that calls
 * the matching method on target, and keeps the view in a private field. unbind clears every target
 * field, removes each of those listeners and drops the private references; it may run once, and a
 * second call throws. The private fields exist only so unbind can reach those views, including
 * five that have no field on target at all.
 */
package com.fenrovio.doorbell.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SignCalendar;

/**
 * Holds the target between the constructor and unbind; implementing Unbinder lets the owner
 * release all bindings through one call.
 */
public class HistoricalVideosSupportSDCardPro_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; a null value is how unbind detects
     * that the bindings were already cleared.
     */
    private HistoricalVideosSupportSDCardPro target;

    /**
     * Same view object as target.mCalendarViews, kept untyped here so unbind can still remove its
     * click listener after the target field has been nulled.
     */
    private View calendarViewsBg;

    private View actionViewsDate;

    private View selectAll;

    private View rightBtn;

    private View typeAll;

    private View typeDoorbell;

    private View typePir;

    private View typePhone;

    private View eventMonthLast;

    private View eventMonthNext;

    private View fullScreen;

    private View playOrPause;

    private View playFont5;

    private View playBack5;

    /**
     * Keeps the view that is also stored in target.mClickView; unbind needs this copy because it
     * nulls the target field before it detaches listeners.
     */
    private View clickView;

    /**
     * One reference per day cell, dayViews1 through dayViews7, each tied to its own numbered click
     * method rather than to one shared handler.
     */
    private View dayViews1;

    private View dayViews2;

    private View dayViews3;

    private View dayViews4;

    private View dayViews5;

    private View dayViews6;

    private View dayViews7;

    /**
     * From here on the views are bound only for a click method: target has no field for them, so
     * these references are the only way unbind can detach their listeners.
     */
    private View backView;

    private View setCalendarGoneView;

    private View setCategoryGoneView;

    private View clickDeleteView;

    private View saveMediaView;

    /**
     * Each required id must exist in source and have the expected type, otherwise the library
     * throws at the first failing lookup, using the quoted text to name the field or method. No
     * lookup depends on another, so the steps can be reordered freely.
     */
    public HistoricalVideosSupportSDCardPro_ViewBinding(HistoricalVideosSupportSDCardPro target,
            View source) {
        this.target = target;

        // Scratch slot reused for every view that needs both a field and a listener; it holds the
        // untyped view between the lookup, the cast and the listener setup.
        View view;
        // Lookup and cast happen in one call because this view gets a field but no listener, so
        // the untyped view is not needed afterwards.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", RelativeLayout.class);
        target.mActionViews = Utils.findRequiredViewAsType(source, R.id.actionViews, "field 'mActionViews'", RelativeLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mCalendarDate = Utils.findRequiredViewAsType(source, R.id.calendar_date, "field 'mCalendarDate'", TextView.class);
        target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", SignCalendar.class);
        // Lookup and cast are split here because the untyped view is needed three times: for the
        // cast into the field, for the private copy and for the listener.
        view = Utils.findRequiredView(source, R.id.calendarViews, "field 'mCalendarViews' and method 'clickCalendarViewsBG'");
        // castView checks the looked-up view against LinearLayout and throws if the layout uses
        // another widget type for this id.
        target.mCalendarViews = Utils.castView(view, R.id.calendarViews, "field 'mCalendarViews'", LinearLayout.class);
        calendarViewsBg = view;
        // DebouncingOnClickListener passes a click on to doClick only when no other debounced
        // click was accepted in the same main-loop turn, so a fast double tap runs the handler
        // once. The listener captures the constructor's target parameter, not this.target, so it
        // keeps calling the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is ignored; the handler method on target takes no arguments.
                target.clickCalendarViewsBG();
            }
        });
        target.mCategoryViews = Utils.findRequiredViewAsType(source, R.id.categoryViews, "field 'mCategoryViews'", RelativeLayout.class);
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'mTextViewName'", TextView.class);
        target.mActionViewsDevices = Utils.findRequiredViewAsType(source, R.id.actionViewsDevices, "field 'mActionViewsDevices'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.actionViewsDate, "field 'mActionViewsDate' and method 'clickActionViewsDate'");
        target.mActionViewsDate = Utils.castView(view, R.id.actionViewsDate, "field 'mActionViewsDate'", RelativeLayout.class);
        actionViewsDate = view;
        // Same split lookup, private copy and listener pattern as calendarViews;
        // clickActionViewsDate is called with no arguments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickActionViewsDate();
            }
        });
        target.mImgDeviceInditor = Utils.findRequiredViewAsType(source, R.id.imgDeviceInditor, "field 'mImgDeviceInditor'", ImageView.class);
        target.mImgDateInditor = Utils.findRequiredViewAsType(source, R.id.imgDateInditor, "field 'mImgDateInditor'", ImageView.class);
        // mSelectAll is typed as ImageButton, so changing this id to another widget type in the
        // layout fails here at bind time rather than at a later click.
        view = Utils.findRequiredView(source, R.id.selectAll, "field 'mSelectAll' and method 'clickSelectAll'");
        target.mSelectAll = Utils.castView(view, R.id.selectAll, "field 'mSelectAll'", ImageButton.class);
        selectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectAll();
            }
        });
        // rightBtn is bound to clickSelectBtn; the method name differs from the id, and the quoted
        // message is a plain literal, so a rename must update it too for errors to stay accurate.
        view = Utils.findRequiredView(source, R.id.rightBtn, "field 'mRightBtn' and method 'clickSelectBtn'");
        target.mRightBtn = Utils.castView(view, R.id.rightBtn, "field 'mRightBtn'", TextView.class);
        rightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectBtn();
            }
        });
        // The four type buttons, typeAll, typeDoorbell, typePir and typePhone, each get their own
        // handler; they share no listener and no state in this class.
        view = Utils.findRequiredView(source, R.id.typeAll, "field 'mTypeAll' and method 'clickActionDevicesAll'");
        target.mTypeAll = Utils.castView(view, R.id.typeAll, "field 'mTypeAll'", ImageButton.class);
        typeAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickActionDevicesAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.typeDoorbell, "field 'mTypeDoorbell' and method 'clickActionDevicesDoor'");
        target.mTypeDoorbell = Utils.castView(view, R.id.typeDoorbell, "field 'mTypeDoorbell'", ImageButton.class);
        typeDoorbell = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickActionDevicesDoor();
            }
        });
        view = Utils.findRequiredView(source, R.id.typePir, "field 'mTypePir' and method 'clickActionDevicesPir'");
        target.mTypePir = Utils.castView(view, R.id.typePir, "field 'mTypePir'", ImageButton.class);
        typePir = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickActionDevicesPir();
            }
        });
        view = Utils.findRequiredView(source, R.id.typePhone, "field 'mTypePhone' and method 'clickActionDevicesPhone'");
        target.mTypePhone = Utils.castView(view, R.id.typePhone, "field 'mTypePhone'", ImageButton.class);
        typePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickActionDevicesPhone();
            }
        });
        target.mEditViews = Utils.findRequiredViewAsType(source, R.id.editViews, "field 'mEditViews'", RelativeLayout.class);
        target.daysViews = Utils.findRequiredViewAsType(source, R.id.daysViews, "field 'daysViews'", LinearLayout.class);
        // The month buttons are stored directly in target.eventMonthLast and
        // target.eventMonthNext; this class keeps same-named private copies, and unbind clears
        // both sets separately.
        view = Utils.findRequiredView(source, R.id.eventMonthLast, "field 'eventMonthLast' and method 'eventMonthLastClick'");
        target.eventMonthLast = Utils.castView(view, R.id.eventMonthLast, "field 'eventMonthLast'", ImageButton.class);
        eventMonthLast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eventMonthLastClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.eventMonthNext, "field 'eventMonthNext' and method 'eventMonthNextClick'");
        target.eventMonthNext = Utils.castView(view, R.id.eventMonthNext, "field 'eventMonthNext'", ImageButton.class);
        eventMonthNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eventMonthNextClick();
            }
        });
        target.mImageViewPlayImg = Utils.findRequiredViewAsType(source, R.id.imageView_playImg, "field 'mImageViewPlayImg'", ImageView.class);
        target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.playViews, "field 'mPlayViews'", RelativeLayout.class);
        target.mSF = Utils.findRequiredViewAsType(source, R.id.SF, "field 'mSF'", SurfaceView.class);
        target.mDateTitle = Utils.findRequiredViewAsType(source, R.id.dateTitle, "field 'mDateTitle'", TextView.class);
        // fullScreen, playOrPause, playFont5 and playBack5 follow the same pattern below; each
        // click calls one no-argument method on target.
        view = Utils.findRequiredView(source, R.id.fullScreen, "field 'mFullScreen' and method 'goFullScreen'");
        target.mFullScreen = Utils.castView(view, R.id.fullScreen, "field 'mFullScreen'", ImageButton.class);
        fullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goFullScreen();
            }
        });
        // The seek bar and the time text views get fields only; any listener on the seek bar must
        // be set by target itself, since this class installs none.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mTimePro = Utils.findRequiredViewAsType(source, R.id.timePro, "field 'mTimePro'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mPlayBottomViews = Utils.findRequiredViewAsType(source, R.id.playBottomViews, "field 'mPlayBottomViews'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.playOrPause, "field 'mPlayOrPause' and method 'playOrPause'");
        target.mPlayOrPause = Utils.castView(view, R.id.playOrPause, "field 'mPlayOrPause'", ImageButton.class);
        playOrPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playOrPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.playFont5, "field 'mPlayFont5' and method 'playFont5'");
        target.mPlayFont5 = Utils.castView(view, R.id.playFont5, "field 'mPlayFont5'", ImageButton.class);
        playFont5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playFont5();
            }
        });
        view = Utils.findRequiredView(source, R.id.playBack5, "field 'mPlayBack5' and method 'playBack5'");
        target.mPlayBack5 = Utils.castView(view, R.id.playBack5, "field 'mPlayBack5'", ImageButton.class);
        playBack5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playBack5();
            }
        });
        // No castView here: the view goes into target.mClickView as a plain View, so any widget
        // type in the layout satisfies this binding.
        view = Utils.findRequiredView(source, R.id.clickView, "field 'mClickView' and method 'onClickViewClick'");
        target.mClickView = view;
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickViewClick();
            }
        });
        // Each day cell N, for N from 1 to 7, pairs R.id.dayViewsN with dayViewsNClick; adding or
        // removing a cell means changing its block here, its private field and its two lines in
        // unbind.
        view = Utils.findRequiredView(source, R.id.dayViews1, "field 'mDayViews1' and method 'dayViews1Click'");
        target.mDayViews1 = Utils.castView(view, R.id.dayViews1, "field 'mDayViews1'", RelativeLayout.class);
        dayViews1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews2, "field 'mDayViews2' and method 'dayViews2Click'");
        target.mDayViews2 = Utils.castView(view, R.id.dayViews2, "field 'mDayViews2'", RelativeLayout.class);
        dayViews2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews3, "field 'mDayViews3' and method 'dayViews3Click'");
        target.mDayViews3 = Utils.castView(view, R.id.dayViews3, "field 'mDayViews3'", RelativeLayout.class);
        dayViews3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews3Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews4, "field 'mDayViews4' and method 'dayViews4Click'");
        target.mDayViews4 = Utils.castView(view, R.id.dayViews4, "field 'mDayViews4'", RelativeLayout.class);
        dayViews4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews4Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews5, "field 'mDayViews5' and method 'dayViews5Click'");
        target.mDayViews5 = Utils.castView(view, R.id.dayViews5, "field 'mDayViews5'", RelativeLayout.class);
        dayViews5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews5Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews6, "field 'mDayViews6' and method 'dayViews6Click'");
        target.mDayViews6 = Utils.castView(view, R.id.dayViews6, "field 'mDayViews6'", RelativeLayout.class);
        dayViews6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews6Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.dayViews7, "field 'mDayViews7' and method 'dayViews7Click'");
        target.mDayViews7 = Utils.castView(view, R.id.dayViews7, "field 'mDayViews7'", RelativeLayout.class);
        dayViews7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dayViews7Click();
            }
        });
        // The day texts, dots and backgrounds are looked up after the cells but independently of
        // them; their number matches a day cell only by naming.
        target.mDayTV1 = Utils.findRequiredViewAsType(source, R.id.dayTV1, "field 'mDayTV1'", TextView.class);
        target.mDayTV2 = Utils.findRequiredViewAsType(source, R.id.dayTV2, "field 'mDayTV2'", TextView.class);
        target.mDayTV3 = Utils.findRequiredViewAsType(source, R.id.dayTV3, "field 'mDayTV3'", TextView.class);
        target.mDayTV4 = Utils.findRequiredViewAsType(source, R.id.dayTV4, "field 'mDayTV4'", TextView.class);
        target.mDayTV5 = Utils.findRequiredViewAsType(source, R.id.dayTV5, "field 'mDayTV5'", TextView.class);
        target.mDayTV6 = Utils.findRequiredViewAsType(source, R.id.dayTV6, "field 'mDayTV6'", TextView.class);
        target.mDayTV7 = Utils.findRequiredViewAsType(source, R.id.dayTV7, "field 'mDayTV7'", TextView.class);
        // The dots use findRequiredView without a type, so target.mDot1 through mDot7 receive
        // plain View objects and no cast can fail for them.
        target.mDot1 = Utils.findRequiredView(source, R.id.dot1, "field 'mDot1'");
        target.mDot2 = Utils.findRequiredView(source, R.id.dot2, "field 'mDot2'");
        target.mDot3 = Utils.findRequiredView(source, R.id.dot3, "field 'mDot3'");
        target.mDot4 = Utils.findRequiredView(source, R.id.dot4, "field 'mDot4'");
        target.mDot5 = Utils.findRequiredView(source, R.id.dot5, "field 'mDot5'");
        target.mDot6 = Utils.findRequiredView(source, R.id.dot6, "field 'mDot6'");
        target.mDot7 = Utils.findRequiredView(source, R.id.dot7, "field 'mDot7'");
        target.mDayBG1 = Utils.findRequiredViewAsType(source, R.id.dayBG1, "field 'mDayBG1'", ImageView.class);
        target.mDayBG2 = Utils.findRequiredViewAsType(source, R.id.dayBG2, "field 'mDayBG2'", ImageView.class);
        target.mDayBG3 = Utils.findRequiredViewAsType(source, R.id.dayBG3, "field 'mDayBG3'", ImageView.class);
        target.mDayBG4 = Utils.findRequiredViewAsType(source, R.id.dayBG4, "field 'mDayBG4'", ImageView.class);
        target.mDayBG5 = Utils.findRequiredViewAsType(source, R.id.dayBG5, "field 'mDayBG5'", ImageView.class);
        target.mDayBG6 = Utils.findRequiredViewAsType(source, R.id.dayBG6, "field 'mDayBG6'", ImageView.class);
        target.mDayBG7 = Utils.findRequiredViewAsType(source, R.id.dayBG7, "field 'mDayBG7'", ImageView.class);
        target.mVideoCount = Utils.findRequiredViewAsType(source, R.id.videoCount, "field 'mVideoCount'", TextView.class);
        target.mVideoCountViews = Utils.findRequiredViewAsType(source, R.id.videoCountViews, "field 'mVideoCountViews'", RelativeLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RelativeLayout.class);
        // The message names only a method, since R.id.back has no target field; after this line
        // the view is reachable solely through backView.
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // setCalendarGone and setCategoryGone are also method-only bindings; their private fields
        // take the handler method's name plus a View suffix.
        view = Utils.findRequiredView(source, R.id.setCalendarGone, "method 'setCalendarGone'");
        setCalendarGoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCalendarGone();
            }
        });
        view = Utils.findRequiredView(source, R.id.setCategoryGone, "method 'setCategoryGone'");
        setCategoryGoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCategoryGone();
            }
        });
        // The delete and save views are method-only as well; an absent id for either aborts the
        // constructor just as an absent field view would.
        view = Utils.findRequiredView(source, R.id.clickDelete, "method 'clickDelete'");
        clickDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDelete();
            }
        });
        // Last lookup; reaching the end of the constructor means every field view and every
        // listener is in place.
        view = Utils.findRequiredView(source, R.id.saveMedia, "method 'saveMedia'");
        saveMediaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveMedia();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before the check so the rest of the method works on one
        // reference after this.target is cleared.
        HistoricalVideosSupportSDCardPro target = this.target;
        // A second call fails here because the first one left this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above rejects any later call on this binding.
        this.target = null;

        // Nulls every view field the constructor set, so the activity holds no view references
        // after unbind; target code reading these fields afterwards gets null.
        target.mTitleView = null;
        target.mActionViews = null;
        target.mRecycleView = null;
        target.mTitle = null;
        target.mCalendarDate = null;
        target.mCalendar = null;
        target.mCalendarViews = null;
        target.mCategoryViews = null;
        target.mTextViewName = null;
        target.mActionViewsDevices = null;
        target.mActionViewsDate = null;
        target.mImgDeviceInditor = null;
        target.mImgDateInditor = null;
        target.mSelectAll = null;
        target.mRightBtn = null;
        target.mTypeAll = null;
        target.mTypeDoorbell = null;
        target.mTypePir = null;
        target.mTypePhone = null;
        target.mEditViews = null;
        target.daysViews = null;
        target.eventMonthLast = null;
        target.eventMonthNext = null;
        target.mImageViewPlayImg = null;
        target.mPlayViews = null;
        target.mSF = null;
        target.mDateTitle = null;
        target.mFullScreen = null;
        target.mSeekBar = null;
        target.mTimePro = null;
        target.mDuration = null;
        target.mPlayBottomViews = null;
        target.mPlayOrPause = null;
        target.mPlayFont5 = null;
        target.mPlayBack5 = null;
        target.mClickView = null;
        target.mDayViews1 = null;
        target.mDayViews2 = null;
        target.mDayViews3 = null;
        target.mDayViews4 = null;
        target.mDayViews5 = null;
        target.mDayViews6 = null;
        target.mDayViews7 = null;
        target.mDayTV1 = null;
        target.mDayTV2 = null;
        target.mDayTV3 = null;
        target.mDayTV4 = null;
        target.mDayTV5 = null;
        target.mDayTV6 = null;
        target.mDayTV7 = null;
        target.mDot1 = null;
        target.mDot2 = null;
        target.mDot3 = null;
        target.mDot4 = null;
        target.mDot5 = null;
        target.mDot6 = null;
        target.mDot7 = null;
        target.mDayBG1 = null;
        target.mDayBG2 = null;
        target.mDayBG3 = null;
        target.mDayBG4 = null;
        target.mDayBG5 = null;
        target.mDayBG6 = null;
        target.mDayBG7 = null;
        target.mVideoCount = null;
        target.mVideoCountViews = null;
        target.mLoading = null;

        // Each listener is removed before its private reference is nulled, since once nulled there
        // is no handle left to detach it with. Removing the listeners also drops the anonymous
        // listener objects that still hold target.
        calendarViewsBg.setOnClickListener(null);
        calendarViewsBg = null;
        actionViewsDate.setOnClickListener(null);
        actionViewsDate = null;
        selectAll.setOnClickListener(null);
        selectAll = null;
        rightBtn.setOnClickListener(null);
        rightBtn = null;
        typeAll.setOnClickListener(null);
        typeAll = null;
        typeDoorbell.setOnClickListener(null);
        typeDoorbell = null;
        typePir.setOnClickListener(null);
        typePir = null;
        typePhone.setOnClickListener(null);
        typePhone = null;
        eventMonthLast.setOnClickListener(null);
        eventMonthLast = null;
        eventMonthNext.setOnClickListener(null);
        eventMonthNext = null;
        fullScreen.setOnClickListener(null);
        fullScreen = null;
        playOrPause.setOnClickListener(null);
        playOrPause = null;
        playFont5.setOnClickListener(null);
        playFont5 = null;
        playBack5.setOnClickListener(null);
        playBack5 = null;
        // clickView is detached like the others even though its target field took a plain View;
        // only the listener removal matters here.
        clickView.setOnClickListener(null);
        clickView = null;
        dayViews1.setOnClickListener(null);
        dayViews1 = null;
        dayViews2.setOnClickListener(null);
        dayViews2 = null;
        dayViews3.setOnClickListener(null);
        dayViews3 = null;
        dayViews4.setOnClickListener(null);
        dayViews4 = null;
        dayViews5.setOnClickListener(null);
        dayViews5 = null;
        dayViews6.setOnClickListener(null);
        dayViews6 = null;
        dayViews7.setOnClickListener(null);
        dayViews7 = null;
        // The five method-only views are detached last, through the references that were their
        // sole record in this class.
        backView.setOnClickListener(null);
        backView = null;
        setCalendarGoneView.setOnClickListener(null);
        setCalendarGoneView = null;
        setCategoryGoneView.setOnClickListener(null);
        setCategoryGoneView = null;
        clickDeleteView.setOnClickListener(null);
        clickDeleteView = null;
        // After this line every private field is null, so the binding keeps no view and no
        // listener alive.
        saveMediaView.setOnClickListener(null);
        saveMediaView = null;
    }
}
