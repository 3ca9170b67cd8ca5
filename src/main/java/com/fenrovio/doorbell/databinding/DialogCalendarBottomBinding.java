/*
 * Holds the views of a calendar layout as final fields. These are a SignCalendar, four
 * month-navigation ImageButtons, title and date texts, week-day and container layouts, and a close
 * and a cancel view. The class only keeps what a subclass passes to its constructor, and getting
 * an instance is up to that subclass.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.fenrovio.doorbell.widget.SignCalendar;

public abstract class DialogCalendarBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionDate;

  @NonNull
  public final SignCalendar calendar;

  @NonNull
  public final View calendarCancel;

  @NonNull
  public final TextView calendarDate;

  @NonNull
  public final RelativeLayout calendarTitleView;

  @NonNull
  public final LinearLayout calendarViews;

  @NonNull
  public final LinearLayout calendarWeekdays;

  @NonNull
  public final ImageButton eventMonthLast;

  @NonNull
  public final ImageButton eventMonthLast2;

  @NonNull
  public final ImageButton eventMonthNext;

  @NonNull
  public final ImageButton eventMonthNext2;

  @NonNull
  public final ImageView ivClose;

  /**
   * calendarCancel is typed as a plain View, so only View methods are reachable without a cast.
   * The four ImageButton parameters run eventMonthLast, eventMonthLast2, eventMonthNext,
   * eventMonthNext2; swapping any of them compiles but wires the wrong button.
   */
  protected DialogCalendarBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionDate, SignCalendar calendar, View calendarCancel, TextView calendarDate,
      RelativeLayout calendarTitleView, LinearLayout calendarViews, LinearLayout calendarWeekdays,
      ImageButton eventMonthLast, ImageButton eventMonthLast2, ImageButton eventMonthNext,
      ImageButton eventMonthNext2, ImageView ivClose) {
    // Java requires the base constructor first, so the root and component are set up before any
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDate = actionDate;
    this.calendar = calendar;
    this.calendarCancel = calendarCancel;
    this.calendarDate = calendarDate;
    this.calendarTitleView = calendarTitleView;
    this.calendarViews = calendarViews;
    this.calendarWeekdays = calendarWeekdays;
    this.eventMonthLast = eventMonthLast;
    this.eventMonthLast2 = eventMonthLast2;
    this.eventMonthNext = eventMonthNext;
    this.eventMonthNext2 = eventMonthNext2;
    this.ivClose = ivClose;
  }
}
