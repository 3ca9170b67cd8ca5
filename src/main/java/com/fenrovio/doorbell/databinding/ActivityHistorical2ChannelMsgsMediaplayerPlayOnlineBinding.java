/*
 * Holds a typed reference to each view with an id in this playback screen's layout, so the
 * screen's code can reach its title bar, calendar, fourteen day slots, two play surfaces, time
 * ruler, lists and buttons directly. The subclass finds the views and passes them to the protected
 * constructor in one fixed order. The constructor sets up ViewDataBinding with the root, then
 * stores each view into its final field. Nothing here holds data or listens for changes; all
 * behaviour comes from the code that uses the fields.
 */
package com.fenrovio.doorbell.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.widget.SignCalendar;
import com.fenrovio.doorbell.widget.SurfaceViewDrawShape;
import com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView;

/**
 * Binding for the activity_historical2_channel_msgs_mediaplayer_play_online layout: one field for each
 * view with an id, named after the id, in the order its subclass hands them in.
 */
public abstract class ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBinding extends ViewDataBinding {
  /**
   * Every field is public final, set once by the constructor and marked NonNull, so callers read
   * views straight from the binding without findViewById or null checks.
   */
  @NonNull
  public final TextView actionDate;
  @NonNull
  public final ImageView actionDateImg;
  @NonNull
  public final RelativeLayout actionDateViews;
  @NonNull
  public final TextView actionDevice;
  @NonNull
  public final ImageView actionDeviceImg;
  @NonNull
  public final RelativeLayout actionDeviceViews;
  @NonNull
  public final RelativeLayout actionViews;
  /**
   * titleText sits here, outside alphabetical order, matching its spot in the constructor list.
   * The position, not the name, decides which view lands in it.
   */
  @NonNull
  public final TextView titleText;
  /**
   * adBg, clickView, calendarCancel, categoryCancel and the dot fields are typed as plain View, so
   * only View methods reach them without a cast.
   */
  @NonNull
  public final View adBg;
  @NonNull
  public final WebView adWebview;
  @NonNull
  public final ProgressBar adsLoading;
  @NonNull
  public final Button allDownload;
  @NonNull
  public final RelativeLayout bottomViews;
  @NonNull
  public final ImageButton btnLeft;
  /**
   * titleHistoryDevice also stands outside alphabetical order, between btnLeft and btnRightCloud,
   * as it does in the constructor.
   */
  @NonNull
  public final ImageButton titleHistoryDevice;
  @NonNull
  public final ImageButton btnRightCloud;
  @NonNull
  public final ImageButton btnRightService;
  /**
   * SignCalendar, SurfaceViewDrawShape and ScheduleTimeRulerView are the app's own widget classes,
   * so their methods are reachable with no cast. Moving or renaming them means updating the
   * imports and these fields.
   */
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
  public final View categoryCancel;
  @NonNull
  public final RelativeLayout categoryViews;
  @NonNull
  public final View clickView;
  /**
   * The day fields run in string order of their numbers: day1, then day10 to day14, then day2 to
   * day9. The fifth field in this list is day13, not day5, so look the fields up by name.
   */
  @NonNull
  public final TextView day1;
  @NonNull
  public final TextView day10;
  @NonNull
  public final TextView day11;
  @NonNull
  public final TextView day12;
  @NonNull
  public final TextView day13;
  @NonNull
  public final TextView day14;
  @NonNull
  public final TextView day2;
  @NonNull
  public final TextView day3;
  @NonNull
  public final TextView day4;
  @NonNull
  public final TextView day5;
  @NonNull
  public final TextView day6;
  @NonNull
  public final TextView day7;
  @NonNull
  public final TextView day8;
  @NonNull
  public final TextView day9;
  /**
   * The first background is dayBg with no 1, while the other groups start at day1, dayViews1 and
   * dot1. Code that builds names from a number needs a special case for it.
   */
  @NonNull
  public final ImageView dayBg;
  @NonNull
  public final ImageView dayBg10;
  @NonNull
  public final ImageView dayBg11;
  @NonNull
  public final ImageView dayBg12;
  @NonNull
  public final ImageView dayBg13;
  @NonNull
  public final ImageView dayBg14;
  @NonNull
  public final ImageView dayBg2;
  @NonNull
  public final ImageView dayBg3;
  @NonNull
  public final ImageView dayBg4;
  @NonNull
  public final ImageView dayBg5;
  @NonNull
  public final ImageView dayBg6;
  @NonNull
  public final ImageView dayBg7;
  @NonNull
  public final ImageView dayBg8;
  @NonNull
  public final ImageView dayBg9;
  /**
   * The dayViews, day, dayBg and dot fields together form fourteen slots, each with one layout,
   * one text, one image and one plain view.
   */
  @NonNull
  public final RelativeLayout dayViews1;
  @NonNull
  public final RelativeLayout dayViews10;
  @NonNull
  public final RelativeLayout dayViews11;
  @NonNull
  public final RelativeLayout dayViews12;
  @NonNull
  public final RelativeLayout dayViews13;
  @NonNull
  public final RelativeLayout dayViews14;
  @NonNull
  public final RelativeLayout dayViews2;
  @NonNull
  public final RelativeLayout dayViews3;
  @NonNull
  public final RelativeLayout dayViews4;
  @NonNull
  public final RelativeLayout dayViews5;
  @NonNull
  public final RelativeLayout dayViews6;
  @NonNull
  public final RelativeLayout dayViews7;
  @NonNull
  public final RelativeLayout dayViews8;
  @NonNull
  public final RelativeLayout dayViews9;
  @NonNull
  public final LinearLayout daysViews;
  @NonNull
  public final LinearLayout daysViews2;
  @NonNull
  public final ImageButton delete;
  @NonNull
  public final View dot1;
  @NonNull
  public final View dot10;
  @NonNull
  public final View dot11;
  @NonNull
  public final View dot12;
  @NonNull
  public final View dot13;
  @NonNull
  public final View dot14;
  @NonNull
  public final View dot2;
  @NonNull
  public final View dot3;
  @NonNull
  public final View dot4;
  @NonNull
  public final View dot5;
  @NonNull
  public final View dot6;
  @NonNull
  public final View dot7;
  @NonNull
  public final View dot8;
  @NonNull
  public final View dot9;
  /**
   * delete, download and selectAll are ImageButtons, while allDownload is a plain Button, so text
   * and image setters differ between them.
   */
  @NonNull
  public final ImageButton download;
  @NonNull
  public final TextView durationTv;
  @NonNull
  public final RelativeLayout editViews;
  /**
   * eventMonthLast, eventMonthLast2, eventMonthNext and eventMonthNext2 are four separate buttons,
   * so a listener set on one does not reach its twin.
   */
  @NonNull
  public final ImageButton eventMonthLast;
  @NonNull
  public final ImageButton eventMonthLast2;
  @NonNull
  public final ImageButton eventMonthNext;
  @NonNull
  public final ImageButton eventMonthNext2;
  @NonNull
  public final FrameLayout flHolder;
  @NonNull
  public final ImageButton fullScreen;
  @NonNull
  public final ImageButton playBack5;
  @NonNull
  public final ImageView playDefaultImg;
  @NonNull
  public final ImageButton playFont5;
  @NonNull
  public final ImageButton playPause;
  /**
   * A SurfaceView's surface exists only between its holder callback's surfaceCreated and
   * surfaceDestroyed. Each of the two surfaces needs its own callback before anything draws into
   * it.
   */
  @NonNull
  public final SurfaceView playSurface;
  @NonNull
  public final SurfaceView playSurface2;
  @NonNull
  public final RelativeLayout playViews;
  @NonNull
  public final TextView progressTv;
  @NonNull
  public final ProgressBar progressbar;
  /**
   * Both RecyclerViews show nothing until each is given an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView recycleView;
  @NonNull
  public final RecyclerView recycleViewDevices;
  @NonNull
  public final ImageButton selectAll;
  @NonNull
  public final SurfaceViewDrawShape surfaceDrawShape;
  @NonNull
  public final ScheduleTimeRulerView timeRuler;
  @NonNull
  public final RelativeLayout titleView;
  @NonNull
  public final RelativeLayout titleBgIv;
  /**
   * typePir, typePhone and typeDoorbell share their names with TypeMode's three constants, but
   * typeAll has none to match. Code that maps buttons to values must handle typeAll separately.
   */
  @NonNull
  public final ImageButton typeAll;
  @NonNull
  public final ImageButton typeDoorbell;
  @NonNull
  public final ImageButton typePhone;
  @NonNull
  public final ImageButton typePir;
  @NonNull
  public final TextView videoCount;
  @NonNull
  public final RelativeLayout videoCountViews;
  @NonNull
  public final TextView videoDate;
  @NonNull
  public final LinearLayout videoLayout;

  /**
   * Takes 118 views by position after the root and the field count. Many neighbours share a type,
   * so swapping two TextViews or two dots compiles and runs but binds each field to the other's
   * view. A new view needs a field, a parameter and an assignment, all kept in the same order.
   */
  protected ActivityHistorical2ChannelMsgsMediaplayerPlayOnlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      TextView actionDate,
      ImageView actionDateImg,
      RelativeLayout actionDateViews,
      TextView actionDevice,
      ImageView actionDeviceImg,
      RelativeLayout actionDeviceViews,
      RelativeLayout actionViews,
      TextView titleText,
      View adBg,
      WebView adWebview,
      ProgressBar adsLoading,
      Button allDownload,
      RelativeLayout bottomViews,
      ImageButton btnLeft,
      ImageButton titleHistoryDevice,
      ImageButton btnRightCloud,
      ImageButton btnRightService,
      SignCalendar calendar,
      View calendarCancel,
      TextView calendarDate,
      RelativeLayout calendarTitleView,
      LinearLayout calendarViews,
      LinearLayout calendarWeekdays,
      View categoryCancel,
      RelativeLayout categoryViews,
      View clickView,
      TextView day1,
      TextView day10,
      TextView day11,
      TextView day12,
      TextView day13,
      TextView day14,
      TextView day2,
      TextView day3,
      TextView day4,
      TextView day5,
      TextView day6,
      TextView day7,
      TextView day8,
      TextView day9,
      ImageView dayBg,
      ImageView dayBg10,
      ImageView dayBg11,
      ImageView dayBg12,
      ImageView dayBg13,
      ImageView dayBg14,
      ImageView dayBg2,
      ImageView dayBg3,
      ImageView dayBg4,
      ImageView dayBg5,
      ImageView dayBg6,
      ImageView dayBg7,
      ImageView dayBg8,
      ImageView dayBg9,
      RelativeLayout dayViews1,
      RelativeLayout dayViews10,
      RelativeLayout dayViews11,
      RelativeLayout dayViews12,
      RelativeLayout dayViews13,
      RelativeLayout dayViews14,
      RelativeLayout dayViews2,
      RelativeLayout dayViews3,
      RelativeLayout dayViews4,
      RelativeLayout dayViews5,
      RelativeLayout dayViews6,
      RelativeLayout dayViews7,
      RelativeLayout dayViews8,
      RelativeLayout dayViews9,
      LinearLayout daysViews,
      LinearLayout daysViews2,
      ImageButton delete,
      View dot1,
      View dot10,
      View dot11,
      View dot12,
      View dot13,
      View dot14,
      View dot2,
      View dot3,
      View dot4,
      View dot5,
      View dot6,
      View dot7,
      View dot8,
      View dot9,
      ImageButton download,
      TextView durationTv,
      RelativeLayout editViews,
      ImageButton eventMonthLast,
      ImageButton eventMonthLast2,
      ImageButton eventMonthNext,
      ImageButton eventMonthNext2,
      FrameLayout flHolder,
      ImageButton fullScreen,
      ImageButton playBack5,
      ImageView playDefaultImg,
      ImageButton playFont5,
      ImageButton playPause,
      SurfaceView playSurface,
      SurfaceView playSurface2,
      RelativeLayout playViews,
      TextView progressTv,
      ProgressBar progressbar,
      RecyclerView recycleView,
      RecyclerView recycleViewDevices,
      ImageButton selectAll,
      SurfaceViewDrawShape surfaceDrawShape,
      ScheduleTimeRulerView timeRuler,
      RelativeLayout titleView,
      RelativeLayout titleBgIv,
      ImageButton typeAll,
      ImageButton typeDoorbell,
      ImageButton typePhone,
      ImageButton typePir,
      TextView videoCount,
      RelativeLayout videoCountViews,
      TextView videoDate,
      LinearLayout videoLayout) {
    // super runs first, so ViewDataBinding holds the root before any field is set. The fields are
    // final, so each assignment below must happen exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDate = actionDate;
    this.actionDateImg = actionDateImg;
    this.actionDateViews = actionDateViews;
    this.actionDevice = actionDevice;
    this.actionDeviceImg = actionDeviceImg;
    this.actionDeviceViews = actionDeviceViews;
    this.actionViews = actionViews;
    this.titleText = titleText;
    this.adBg = adBg;
    this.adWebview = adWebview;
    this.adsLoading = adsLoading;
    this.allDownload = allDownload;
    this.bottomViews = bottomViews;
    this.btnLeft = btnLeft;
    this.titleHistoryDevice = titleHistoryDevice;
    this.btnRightCloud = btnRightCloud;
    this.btnRightService = btnRightService;
    this.calendar = calendar;
    this.calendarCancel = calendarCancel;
    this.calendarDate = calendarDate;
    this.calendarTitleView = calendarTitleView;
    this.calendarViews = calendarViews;
    this.calendarWeekdays = calendarWeekdays;
    this.categoryCancel = categoryCancel;
    this.categoryViews = categoryViews;
    this.clickView = clickView;
    // Assigned in the same string order as the parameters, day1 then day10, which keeps the two
    // lists easy to compare by eye.
    this.day1 = day1;
    this.day10 = day10;
    this.day11 = day11;
    this.day12 = day12;
    this.day13 = day13;
    this.day14 = day14;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.day7 = day7;
    this.day8 = day8;
    this.day9 = day9;
    this.dayBg = dayBg;
    this.dayBg10 = dayBg10;
    this.dayBg11 = dayBg11;
    this.dayBg12 = dayBg12;
    this.dayBg13 = dayBg13;
    this.dayBg14 = dayBg14;
    this.dayBg2 = dayBg2;
    this.dayBg3 = dayBg3;
    this.dayBg4 = dayBg4;
    this.dayBg5 = dayBg5;
    this.dayBg6 = dayBg6;
    this.dayBg7 = dayBg7;
    this.dayBg8 = dayBg8;
    this.dayBg9 = dayBg9;
    this.dayViews1 = dayViews1;
    this.dayViews10 = dayViews10;
    this.dayViews11 = dayViews11;
    this.dayViews12 = dayViews12;
    this.dayViews13 = dayViews13;
    this.dayViews14 = dayViews14;
    this.dayViews2 = dayViews2;
    this.dayViews3 = dayViews3;
    this.dayViews4 = dayViews4;
    this.dayViews5 = dayViews5;
    this.dayViews6 = dayViews6;
    this.dayViews7 = dayViews7;
    this.dayViews8 = dayViews8;
    this.dayViews9 = dayViews9;
    this.daysViews = daysViews;
    this.daysViews2 = daysViews2;
    this.delete = delete;
    this.dot1 = dot1;
    this.dot10 = dot10;
    this.dot11 = dot11;
    this.dot12 = dot12;
    this.dot13 = dot13;
    this.dot14 = dot14;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dot7 = dot7;
    this.dot8 = dot8;
    this.dot9 = dot9;
    this.download = download;
    this.durationTv = durationTv;
    this.editViews = editViews;
    this.eventMonthLast = eventMonthLast;
    this.eventMonthLast2 = eventMonthLast2;
    this.eventMonthNext = eventMonthNext;
    this.eventMonthNext2 = eventMonthNext2;
    this.flHolder = flHolder;
    this.fullScreen = fullScreen;
    this.playBack5 = playBack5;
    this.playDefaultImg = playDefaultImg;
    this.playFont5 = playFont5;
    this.playPause = playPause;
    // Each surface goes to its own field; mixing them up would swap which picture shows where,
    // with no error.
    this.playSurface = playSurface;
    this.playSurface2 = playSurface2;
    this.playViews = playViews;
    this.progressTv = progressTv;
    this.progressbar = progressbar;
    this.recycleView = recycleView;
    this.recycleViewDevices = recycleViewDevices;
    this.selectAll = selectAll;
    this.surfaceDrawShape = surfaceDrawShape;
    this.timeRuler = timeRuler;
    this.titleView = titleView;
    this.titleBgIv = titleBgIv;
    this.typeAll = typeAll;
    this.typeDoorbell = typeDoorbell;
    this.typePhone = typePhone;
    this.typePir = typePir;
    this.videoCount = videoCount;
    this.videoCountViews = videoCountViews;
    this.videoDate = videoDate;
    // The last assignment; every final field must be set by this point or the class does not
    // compile.
    this.videoLayout = videoLayout;
  }
}
