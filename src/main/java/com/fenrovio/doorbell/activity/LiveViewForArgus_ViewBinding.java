/*
 * Connects a LiveViewForArgus screen to the views in its layout using Butter Knife. The
 * constructor looks up each required view by resource id under the given root and stores it in a
 * field of the target. For clickable views it also installs a debouncing click listener that calls
 * a method on the target, and it keeps a private reference to that view. unbind reverses all of
 * this: it nulls the target's view fields, removes every listener it installed and drops its own
 * view references. Each instance is meant to be built once and unbound once; a second unbind
 * throws.
 */
package com.fenrovio.doorbell.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.ZoomLayout;

/**
 * Fills the target's view fields while the constructor runs, and holds what unbind needs to undo
 * that work. The listener-view fields below exist only so unbind can reach views it would
 * otherwise have no reference to.
 */
public class LiveViewForArgus_ViewBinding implements Unbinder {
  /**
   * Is set on construction and becomes null in unbind; that null is how unbind detects a repeated
   * call.
   */
  private LiveViewForArgus target;

  /**
   * Each field holds a view that got a click listener in the constructor, so unbind can detach
   * that listener later. Some of these views have no matching field on the target.
   */
  private View voiceButtonView;
  private View wifiSingleTipsView;
  private View exitFullScreenView;
  private View fullScreenView;
  private View goHistoryLandView;
  private View voiceLandView;
  private View screenLandView;
  private View ledPortraitView;
  private View ledLandscapeView;
  private View backView;
  private View historyView;
  private View screenshotView;

  /**
   * Must run on the UI thread because it reads and changes views. Every lookup is required, so if
   * the inflated layout under source lacks any id used here, or that view has a different type,
   * construction fails with an exception. The quoted strings are used only to build that error
   * message.
   */
  @UiThread
  public LiveViewForArgus_ViewBinding(final LiveViewForArgus target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast in one step. A missing id or an
    // incompatible class throws rather than leaving the field null.
    target.mPlayBackground = Utils.findRequiredViewAsType(source, R.id.play_default, "field 'mPlayBackground'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mNetSpeed = Utils.findRequiredViewAsType(source, R.id.net_speed_tv, "field 'mNetSpeed'", TextView.class);
    target.mNetSpeedUpload = Utils.findRequiredViewAsType(source, R.id.net_speed_tv_upload, "field 'mNetSpeedUpload'", TextView.class);
    target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'mBatteryTV'", TextView.class);
    target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'mBatteryImg'", ImageView.class);
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.live_view_answer, "field 'mAnswer'", ImageButton.class);
    target.mAnswerLand = Utils.findRequiredViewAsType(source, R.id.live_view_answer_land, "field 'mAnswerLand'", ImageButton.class);
    // Clickable views are found first as plain Views and then cast in a separate call. This keeps
    // one untyped reference for the listener and for voiceButtonView, and one typed reference for
    // the target field.
    view = Utils.findRequiredView(source, R.id.live_view_voice, "field 'mVoice' and method 'setVoiceOnOrOffPorit'");
    target.mVoice = Utils.castView(view, R.id.live_view_voice, "field 'mVoice'", ImageButton.class);
    voiceButtonView = view;
    // Butter Knife's debouncing listener shares one enabled flag across all such listeners and
    // re-enables it with a post to the main thread. A second tap on any bound button before that
    // post runs is ignored. The anonymous class captures target, so the view keeps the activity
    // reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setVoiceOnOrOffPorit();
      }
    });
    target.mWifiSingle = Utils.findRequiredViewAsType(source, R.id.net_speed_img, "field 'mWifiSingle'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTextName'", TextView.class);
    target.mTipsViews = Utils.findRequiredViewAsType(source, R.id.tips_views, "field 'mTipsViews'", RelativeLayout.class);
    target.mHoldTalkTV = Utils.findRequiredViewAsType(source, R.id.hold_to_talk, "field 'mHoldTalkTV'", TextView.class);
    // The WiFi-signal tip is a TextView that also accepts clicks, and a click is routed to
    // setWiFiSignalPoorGone on the target.
    view = Utils.findRequiredView(source, R.id.device_wifi_single_tips, "field 'mWiFiSingleTips' and method 'setWiFiSignalPoorGone'");
    target.mWiFiSingleTips = Utils.castView(view, R.id.device_wifi_single_tips, "field 'mWiFiSingleTips'", TextView.class);
    wifiSingleTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWiFiSignalPoorGone();
      }
    });
    target.mCouldStorgeDisable = Utils.findRequiredViewAsType(source, R.id.could_storge_disable, "field 'mCouldStorgeDisable'", TextView.class);
    target.wakeupCountTV = Utils.findRequiredViewAsType(source, R.id.wakeup_count, "field 'wakeupCountTV'", TextView.class);
    target.mSpeedPB = Utils.findRequiredViewAsType(source, R.id.net_speed_pb, "field 'mSpeedPB'", TextView.class);
    target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.play_surface_views, "field 'mPlayViews'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_views, "field 'mProgressBar'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.play_surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mLiveViewDot = Utils.findRequiredViewAsType(source, R.id.live_view_dot, "field 'mLiveViewDot'", TextView.class);
    target.mLiveViewDotViews = Utils.findRequiredViewAsType(source, R.id.live_view_dot_view, "field 'mLiveViewDotViews'", RelativeLayout.class);
    // The view with id live_view_hang_up is stored in mExitFullScreen, and its click calls
    // ExitFullScreen. Field, id and handler are linked only here, so renaming one of them means
    // updating this block as well.
    view = Utils.findRequiredView(source, R.id.live_view_hang_up, "field 'mExitFullScreen' and method 'ExitFullScreen'");
    target.mExitFullScreen = Utils.castView(view, R.id.live_view_hang_up, "field 'mExitFullScreen'", ImageButton.class);
    exitFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ExitFullScreen();
      }
    });
    target.mTitleViews = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleViews'", RelativeLayout.class);
    target.mInfoViews = Utils.findRequiredViewAsType(source, R.id.info_views, "field 'mInfoViews'", RelativeLayout.class);
    target.wifiLayout = Utils.findRequiredViewAsType(source, R.id.wifi_layout, "field 'wifiLayout'", RelativeLayout.class);
    target.topInfos = Utils.findRequiredViewAsType(source, R.id.top_infos, "field 'topInfos'", LinearLayout.class);
    target.viewsBattery = Utils.findRequiredViewAsType(source, R.id.views_battery, "field 'viewsBattery'", LinearLayout.class);
    target.mBottomViews = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomViews'", RelativeLayout.class);
    target.mActionViews = Utils.findRequiredViewAsType(source, R.id.live_actions_views, "field 'mActionViews'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'mFullScreen' and method 'goFullScreen'");
    target.mFullScreen = Utils.castView(view, R.id.full_screen, "field 'mFullScreen'", ImageButton.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFullScreen();
      }
    });
    // The video surface and the JPEG image each have their own ZoomLayout, held in separate
    // fields.
    target.myZoomLayout = Utils.findRequiredViewAsType(source, R.id.my_zoom_layout, "field 'myZoomLayout'", ZoomLayout.class);
    target.myJpegZoomLayout = Utils.findRequiredViewAsType(source, R.id.my_jpeg_zoom_layout, "field 'myJpegZoomLayout'", ZoomLayout.class);
    target.jpegImg = Utils.findRequiredViewAsType(source, R.id.jpeg_img, "field 'jpegImg'", ImageView.class);
    target.jpegLayout = Utils.findRequiredViewAsType(source, R.id.jpeg_layout, "field 'jpegLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.live_view_his_land, "field 'mGoHistoryLand' and method 'goHistoricalEventsLand'");
    target.mGoHistoryLand = Utils.castView(view, R.id.live_view_his_land, "field 'mGoHistoryLand'", ImageButton.class);
    goHistoryLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHistoricalEventsLand();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_voice_land, "field 'mVoiceLand' and method 'setVoiceOnOrOffLand'");
    target.mVoiceLand = Utils.castView(view, R.id.live_view_voice_land, "field 'mVoiceLand'", ImageButton.class);
    voiceLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setVoiceOnOrOffLand();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_screenshot_land, "field 'mScreenLand' and method 'screenShotLand'");
    target.mScreenLand = Utils.castView(view, R.id.live_view_screenshot_land, "field 'mScreenLand'", ImageButton.class);
    screenLandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.screenShotLand();
      }
    });
    target.mDebugInfoTV = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'mDebugInfoTV'", TextView.class);
    // mClickView is stored as a plain View with no cast, so any view class at that id is accepted.
    target.mClickView = Utils.findRequiredView(source, R.id.click_view, "field 'mClickView'");
    target.mPreviewResolution = Utils.findRequiredViewAsType(source, R.id.preview_resolution, "field 'mPreviewResolution'", ImageView.class);
    target.mDeviceAlias = Utils.findRequiredViewAsType(source, R.id.device_alias, "field 'mDeviceAlias'", TextView.class);
    // The portrait LED control is cast to TextView, while its landscape counterpart below is cast
    // to ImageButton. Changing either layout element's type requires changing its cast here.
    view = Utils.findRequiredView(source, R.id.live_view_led, "field 'mLiveViewLED' and method 'ledSettingPortrait'");
    target.mLiveViewLED = Utils.castView(view, R.id.live_view_led, "field 'mLiveViewLED'", TextView.class);
    ledPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ledSettingPortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_led_land, "field 'mLiveViewLEDLand' and method 'ledSettingLandscape'");
    target.mLiveViewLEDLand = Utils.castView(view, R.id.live_view_led_land, "field 'mLiveViewLEDLand'", ImageButton.class);
    ledLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ledSettingLandscape();
      }
    });
    target.mSpeakTimeCount = Utils.findRequiredViewAsType(source, R.id.speak_time, "field 'mSpeakTimeCount'", TextView.class);
    target.mSpeakTimeCountLand = Utils.findRequiredViewAsType(source, R.id.speak_time_land, "field 'mSpeakTimeCountLand'", TextView.class);
    target.surfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'surfaceMain'", RelativeLayout.class);
    target.mSoundPowerIndicator = Utils.findRequiredViewAsType(source, R.id.sound_power_indicator, "field 'mSoundPowerIndicator'", ImageView.class);
    target.mStatusTips = Utils.findRequiredViewAsType(source, R.id.status_tips, "field 'mStatusTips'", TextView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", TextView.class);
    target.netStatus1 = Utils.findRequiredViewAsType(source, R.id.net_status1_tv, "field 'netStatus1'", TextView.class);
    target.netStatus2 = Utils.findRequiredViewAsType(source, R.id.net_status2_tv, "field 'netStatus2'", TextView.class);
    target.mBottomViewsBG = Utils.findRequiredView(source, R.id.bottom_view_bg, "field 'mBottomViewsBG'");
    target.liveViewVoiceViews = Utils.findRequiredViewAsType(source, R.id.live_view_voice_views, "field 'liveViewVoiceViews'", RelativeLayout.class);
    target.batteryLayout = Utils.findRequiredViewAsType(source, R.id.battery_ll, "field 'batteryLayout'", LinearLayout.class);
    // back, live_view_his and live_view_screenshot get click handlers but no target field. The
    // View is kept only in this binding, and unbind uses it to remove the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'backOnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_his, "method 'goHistoricalEvents'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHistoricalEvents();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_screenshot, "method 'screenShotPorit'");
    screenshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.screenShotPorit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still write to it.
    LiveViewForArgus target = this.target;
    // A second unbind call finds target already null and throws here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each target field drops the activity's references to the view tree. Any code in the
    // activity that runs after unbind and reads these fields will see null.
    target.mPlayBackground = null;
    target.mTitle = null;
    target.mNetSpeed = null;
    target.mNetSpeedUpload = null;
    target.mBatteryTV = null;
    target.mBatteryImg = null;
    target.mAnswer = null;
    target.mAnswerLand = null;
    target.mVoice = null;
    target.mWifiSingle = null;
    target.mTextName = null;
    target.mTipsViews = null;
    target.mHoldTalkTV = null;
    target.mWiFiSingleTips = null;
    target.mCouldStorgeDisable = null;
    target.wakeupCountTV = null;
    target.mSpeedPB = null;
    target.mPlayViews = null;
    target.mProgressBar = null;
    target.mSurfaceView = null;
    target.mLiveViewDot = null;
    target.mLiveViewDotViews = null;
    target.mExitFullScreen = null;
    target.mTitleViews = null;
    target.mInfoViews = null;
    target.wifiLayout = null;
    target.topInfos = null;
    target.viewsBattery = null;
    target.mBottomViews = null;
    target.mActionViews = null;
    target.mFullScreen = null;
    target.myZoomLayout = null;
    target.myJpegZoomLayout = null;
    target.jpegImg = null;
    target.jpegLayout = null;
    target.mGoHistoryLand = null;
    target.mVoiceLand = null;
    target.mScreenLand = null;
    target.mDebugInfoTV = null;
    target.mClickView = null;
    target.mPreviewResolution = null;
    target.mDeviceAlias = null;
    target.mLiveViewLED = null;
    target.mLiveViewLEDLand = null;
    target.mSpeakTimeCount = null;
    target.mSpeakTimeCountLand = null;
    target.surfaceMain = null;
    target.mSoundPowerIndicator = null;
    target.mStatusTips = null;
    target.usernameTv = null;
    target.netStatus1 = null;
    target.netStatus2 = null;
    target.mBottomViewsBG = null;
    target.liveViewVoiceViews = null;
    target.batteryLayout = null;

    // Detaching listeners matters because each anonymous listener holds target. Without this step
    // a view that outlives the binding would keep the activity reachable. Each listener view is
    // non-null here because the constructor either set all of them or threw.
    voiceButtonView.setOnClickListener(null);
    voiceButtonView = null;
    wifiSingleTipsView.setOnClickListener(null);
    wifiSingleTipsView = null;
    exitFullScreenView.setOnClickListener(null);
    exitFullScreenView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    goHistoryLandView.setOnClickListener(null);
    goHistoryLandView = null;
    voiceLandView.setOnClickListener(null);
    voiceLandView = null;
    screenLandView.setOnClickListener(null);
    screenLandView = null;
    ledPortraitView.setOnClickListener(null);
    ledPortraitView = null;
    ledLandscapeView.setOnClickListener(null);
    ledLandscapeView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    screenshotView.setOnClickListener(null);
    screenshotView = null;
  }
}
