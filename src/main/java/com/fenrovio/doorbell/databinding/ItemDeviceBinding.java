/*
 * Holds final references to the views of one device item layout. These include text views, image
 * buttons, nested relative and linear layouts, a Switch, a WebView, and widgets such as GifView,
 * LedTextView, RoundRelativeLayout, RoundedImageView, ShapeableImageView and SpinKitView. A
 * subclass passes every view to the constructor, which stores each in the same-named field. After
 * that the fields never change, so the object serves as a fixed lookup table for code that fills
 * or updates the item. No data, listener or view state is kept here.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenrovio.doorbell.widget.GifView;
import com.fenrovio.doorbell.widget.LedTextView;
import com.fenrovio.doorbell.widget.RoundRelativeLayout;
import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

/**
 * Extends ViewDataBinding, so the root view and rebind scheduling come from the library base
 * class; this level adds only the view fields.
 */
public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as a plain View, like viewSeparator, viewTopLine and viewBottomLine, so only View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final RelativeLayout rlDeviceRoot;

  @NonNull
  public final RelativeLayout rlOnline;

  @NonNull
  public final RelativeLayout rlOffline;

  /**
   * Declared as RoundRelativeLayout rather than RelativeLayout, so callers get that widget's own
   * methods, and a plain RelativeLayout argument does not compile.
   */
  @NonNull
  public final RoundRelativeLayout rrlThumbnail;

  @NonNull
  public final RelativeLayout rlAlarm;

  @NonNull
  public final RelativeLayout rlSettings;

  @NonNull
  public final RelativeLayout rlMessage;

  @NonNull
  public final RoundedImageView rivPreview;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final GifView gifPlayer;

  @NonNull
  public final RelativeLayout rlBadge;

  @NonNull
  public final TextView tvBadgeCount;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final ImageView ivMenuIcon;

  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivCharging;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final RelativeLayout rlSwitchRow;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final RelativeLayout rlVideoContainer;

  /**
   * Typed as LedTextView, so the constructor rejects a plain TextView at compile time.
   */
  @NonNull
  public final LedTextView tvLedStatus;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnRecord;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * android.widget.Switch is the framework class, so calls on it use the framework API.
   */
  @NonNull
  public final Switch switchEnable;

  @NonNull
  public final ImageView ivThumb;

  /**
   * ShapeableImageView comes from the Material components library, so shape and stroke settings on
   * it use that library's API.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvAddress;

  /**
   * SpinKitView is a third-party progress widget; this field is only a reference, so showing or
   * hiding it is done by the code that holds the binding.
   */
  @NonNull
  public final SpinKitView progressSpinner;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final RelativeLayout rlPanel;

  @NonNull
  public final LinearLayout llStatusBar;

  @NonNull
  public final RelativeLayout rlExtra;

  /**
   * tvTag1 to tvTag5 are five consecutive TextView parameters in the constructor, so their order
   * alone decides which view each field gets.
   */
  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final TextView tvTag4;

  @NonNull
  public final TextView tvTag5;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final View viewTopLine;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final RelativeLayout rlOverlay;

  /**
   * Held as a strong reference, so the WebView stays reachable for as long as the binding object
   * is.
   */
  @NonNull
  public final WebView webView;

  /**
   * Parameters follow the field order one to one, and each is assigned without a check or copy.
   * Because many share a type, such as ImageView, TextView or RelativeLayout, a positional slip
   * compiles and binds the wrong view. _localFieldCount is handed to the base class as the number
   * of observable fields it tracks.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnMore, TextView tvName, View viewDivider, RelativeLayout rlDeviceRoot,
      RelativeLayout rlOnline, RelativeLayout rlOffline, RoundRelativeLayout rrlThumbnail,
      RelativeLayout rlAlarm, RelativeLayout rlSettings, RelativeLayout rlMessage,
      RoundedImageView rivPreview, ImageView ivStatus, GifView gifPlayer, RelativeLayout rlBadge,
      TextView tvBadgeCount, RelativeLayout rlMenu, ImageView ivMenuIcon,
      RelativeLayout rlStatus, ImageView ivSignal, ImageView ivBattery, ImageView ivWifi,
      TextView tvDeviceName, TextView tvDeviceId, ImageView ivLock, ImageView ivCharging,
      ImageView ivCamera, TextView tvTime, TextView tvDate, RelativeLayout rlSwitchRow,
      ImageView ivPlay, ImageView ivPause, RelativeLayout rlVideoContainer, LedTextView tvLedStatus,
      ImageButton btnPlay, ImageButton btnRecord, RelativeLayout rlFooter, RelativeLayout rlHeader,
      Switch switchEnable, ImageView ivThumb, ShapeableImageView ivAvatar, ImageView ivFlag,
      ImageButton btnDelete, LinearLayout llActions, RelativeLayout rlProgress,
      LinearLayout llInfo, TextView tvVersion, ImageView ivArrow, TextView tvAddress,
      SpinKitView progressSpinner, TextView tvOffline, View viewSeparator, TextView tvSubtitle,
      RelativeLayout rlPanel, LinearLayout llStatusBar, RelativeLayout rlExtra, TextView tvTag1,
      TextView tvTag2, TextView tvTag3, TextView tvTag4, TextView tvTag5, ImageView ivIndicator,
      ImageButton btnSettings, ImageButton btnShare, ImageButton btnFavorite, TextView tvNote,
      View viewTopLine, View viewBottomLine, RelativeLayout rlBackground, RelativeLayout rlOverlay,
      WebView webView) {
    // Java requires the base constructor first, so the root and component are in place before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.tvName = tvName;
    this.viewDivider = viewDivider;
    this.rlDeviceRoot = rlDeviceRoot;
    this.rlOnline = rlOnline;
    this.rlOffline = rlOffline;
    this.rrlThumbnail = rrlThumbnail;
    this.rlAlarm = rlAlarm;
    this.rlSettings = rlSettings;
    this.rlMessage = rlMessage;
    this.rivPreview = rivPreview;
    this.ivStatus = ivStatus;
    this.gifPlayer = gifPlayer;
    this.rlBadge = rlBadge;
    this.tvBadgeCount = tvBadgeCount;
    this.rlMenu = rlMenu;
    this.ivMenuIcon = ivMenuIcon;
    this.rlStatus = rlStatus;
    this.ivSignal = ivSignal;
    this.ivBattery = ivBattery;
    this.ivWifi = ivWifi;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceId = tvDeviceId;
    this.ivLock = ivLock;
    this.ivCharging = ivCharging;
    this.ivCamera = ivCamera;
    this.tvTime = tvTime;
    this.tvDate = tvDate;
    this.rlSwitchRow = rlSwitchRow;
    this.ivPlay = ivPlay;
    this.ivPause = ivPause;
    this.rlVideoContainer = rlVideoContainer;
    this.tvLedStatus = tvLedStatus;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.switchEnable = switchEnable;
    this.ivThumb = ivThumb;
    this.ivAvatar = ivAvatar;
    this.ivFlag = ivFlag;
    this.btnDelete = btnDelete;
    this.llActions = llActions;
    this.rlProgress = rlProgress;
    this.llInfo = llInfo;
    this.tvVersion = tvVersion;
    this.ivArrow = ivArrow;
    this.tvAddress = tvAddress;
    this.progressSpinner = progressSpinner;
    this.tvOffline = tvOffline;
    this.viewSeparator = viewSeparator;
    this.tvSubtitle = tvSubtitle;
    this.rlPanel = rlPanel;
    this.llStatusBar = llStatusBar;
    this.rlExtra = rlExtra;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTag4 = tvTag4;
    this.tvTag5 = tvTag5;
    this.ivIndicator = ivIndicator;
    this.btnSettings = btnSettings;
    this.btnShare = btnShare;
    this.btnFavorite = btnFavorite;
    this.tvNote = tvNote;
    this.viewTopLine = viewTopLine;
    this.viewBottomLine = viewBottomLine;
    this.rlBackground = rlBackground;
    this.rlOverlay = rlOverlay;
    this.webView = webView;
  }
}
