/*
 * Binds a LiveViewForAMBADevice to its layout. The constructor looks up each view in source by id,
 * casts it to the field's type and stores it on the target. It also wires twelve clickable views
 * to target methods through Butter Knife's DebouncingOnClickListener. Those clickable views are
 * kept in this object's fields so unbind can strip their listeners. unbind may run once: it drops
 * every reference the constructor set, and a second call throws.
 */
package com.fenrovio.doorbell.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.ZoomLayout;

public class LiveViewForAMBADevice_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here is how a repeated unbind is detected.
   */
  private LiveViewForAMBADevice target;

  /**
   * Each View field in this class holds a view whose click listener the constructor set. It is
   * kept only so unbind can call setOnClickListener(null) on it.
   */
  private View voiceButton;

  private View wiFiSingleTipsButton;

  private View exitFullScreenButton;

  private View fullScreenButton;

  private View voiceLandButton;

  private View screenLandButton;

  private View ledButton;

  private View ledLandButton;

  private View historyButton;

  private View backButton;

  private View screenShotPortraitButton;

  private View reconnectButton;

  /**
   * Every lookup goes through findRequiredView or findRequiredViewAsType. A layout that lacks one
   * of these ids, or holds a view of another class there, makes construction throw, and the
   * message carries the quoted field or method description.
   */
  public LiveViewForAMBADevice_ViewBinding(LiveViewForAMBADevice target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener: it is fetched untyped, cast for
    // the field, then saved and given its listener.
    View view;
    // mPlayBackground is the view that the stop-work tasks in this package make visible.
    target.mPlayBackground = Utils.findRequiredViewAsType(source, R.id.play_background, "field 'mPlayBackground'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'mTitle'", TextView.class);
    target.mNetSpeed = Utils.findRequiredViewAsType(source, R.id.net_speed, "field 'mNetSpeed'", TextView.class);
    target.mNetSpeedL = Utils.findRequiredViewAsType(source, R.id.net_speed_l, "field 'mNetSpeedL'", TextView.class);
    target.mNetSpeedUpload = Utils.findRequiredViewAsType(source, R.id.net_speed_upload, "field 'mNetSpeedUpload'", TextView.class);
    target.mNetSpeedUploadL = Utils.findRequiredViewAsType(source, R.id.net_speed_upload_l, "field 'mNetSpeedUploadL'", TextView.class);
    target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'mBatteryTV'", TextView.class);
    target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'mBatteryImg'", ImageView.class);
    // Both answer views are bound as Buttons with no listener here. StopWorkTask later resets
    // their background.
    target.mAnswer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'mAnswer'", Button.class);
    target.mAnswerLand = Utils.findRequiredViewAsType(source, R.id.answer_land, "field 'mAnswerLand'", Button.class);
    view = Utils.findRequiredView(source, R.id.voice, "field 'mVoice' and method 'setVoiceOnOrOffPorit'");
    target.mVoice = Utils.castView(view, R.id.voice, "field 'mVoice'", TextView.class);
    voiceButton = view;
    // The anonymous listener captures target, so it holds the activity until unbind removes it.
    // doClick forwards the tap to the portrait voice handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceOnOrOffPorit();
      }
    });
    target.mWifiSingle = Utils.findRequiredViewAsType(source, R.id.wifi_single, "field 'mWifiSingle'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTipsViews = Utils.findRequiredViewAsType(source, R.id.tips_views, "field 'mTipsViews'", RelativeLayout.class);
    // Tapping the weak-WiFi tip calls setWiFiSignalPoorGone. The landscape tip,
    // mWiFiSingleTipsLand, is bound further down with no listener.
    view = Utils.findRequiredView(source, R.id.wifi_single_tips, "field 'mWiFiSingleTips' and method 'setWiFiSignalPoorGone'");
    target.mWiFiSingleTips = Utils.castView(view, R.id.wifi_single_tips, "field 'mWiFiSingleTips'", TextView.class);
    wiFiSingleTipsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWiFiSignalPoorGone();
      }
    });
    target.mCouldStorgeDisable = Utils.findRequiredViewAsType(source, R.id.cloud_storage_disable, "field 'mCouldStorgeDisable'", TextView.class);
    target.mInfoModel = Utils.findRequiredViewAsType(source, R.id.info_model, "field 'mInfoModel'", TextView.class);
    target.mInfoRate = Utils.findRequiredViewAsType(source, R.id.info_rate, "field 'mInfoRate'", TextView.class);
    target.mInfoTime = Utils.findRequiredViewAsType(source, R.id.info_time, "field 'mInfoTime'", TextView.class);
    target.mSpeedPB = Utils.findRequiredViewAsType(source, R.id.speed_pb, "field 'mSpeedPB'", TextView.class);
    target.mPlayViews = Utils.findRequiredViewAsType(source, R.id.play_views, "field 'mPlayViews'", RelativeLayout.class);
    // mProgressBar is cast to RelativeLayout, not to a progress widget, so the layout's
    // progress_bar must be a RelativeLayout.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.live_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mLiveViewDot = Utils.findRequiredViewAsType(source, R.id.live_dot, "field 'mLiveViewDot'", TextView.class);
    target.mLiveViewDotViews = Utils.findRequiredViewAsType(source, R.id.live_dot_views, "field 'mLiveViewDotViews'", RelativeLayout.class);
    // The exit and enter full-screen controls are bound separately, to ExitFullScreen and
    // goFullScreen. They also differ in type: a Button here and an ImageButton at btn_full_screen.
    view = Utils.findRequiredView(source, R.id.exit_full_screen, "field 'mExitFullScreen' and method 'ExitFullScreen'");
    target.mExitFullScreen = Utils.castView(view, R.id.exit_full_screen, "field 'mExitFullScreen'", Button.class);
    exitFullScreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExitFullScreen();
      }
    });
    target.mReconnectViews = Utils.findRequiredViewAsType(source, R.id.reconnect_views, "field 'mReconnectViews'", RelativeLayout.class);
    target.mTitleViews = Utils.findRequiredViewAsType(source, R.id.title_views, "field 'mTitleViews'", RelativeLayout.class);
    target.mInfoViews = Utils.findRequiredViewAsType(source, R.id.info_views, "field 'mInfoViews'", RelativeLayout.class);
    target.mBottomViews = Utils.findRequiredViewAsType(source, R.id.bottom_views, "field 'mBottomViews'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'mFullScreen' and method 'goFullScreen'");
    target.mFullScreen = Utils.castView(view, R.id.btn_full_screen, "field 'mFullScreen'", ImageButton.class);
    fullScreenButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFullScreen();
      }
    });
    target.wakeupCountTV = Utils.findRequiredViewAsType(source, R.id.wakeup_count_tv, "field 'wakeupCountTV'", TextView.class);
    // Landscape voice toggle, an ImageButton with its own handler, while the portrait toggle at
    // voice is a TextView.
    view = Utils.findRequiredView(source, R.id.voice_land, "field 'mVoiceLand' and method 'setVoiceOnOrOffLand'");
    target.mVoiceLand = Utils.castView(view, R.id.voice_land, "field 'mVoiceLand'", ImageButton.class);
    voiceLandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceOnOrOffLand();
      }
    });
    // Landscape screenshot. The portrait one at screen_port is bound near the end and has no
    // field.
    view = Utils.findRequiredView(source, R.id.screen_land, "field 'mScreenLand' and method 'screenShotLand'");
    target.mScreenLand = Utils.castView(view, R.id.screen_land, "field 'mScreenLand'", ImageButton.class);
    screenLandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenShotLand();
      }
    });
    target.mDebugInfoTV = Utils.findRequiredViewAsType(source, R.id.debug_textview, "field 'mDebugInfoTV'", TextView.class);
    // mClickView is the only field bound as a plain View, so no cast happens and any view class is
    // accepted.
    target.mClickView = Utils.findRequiredView(source, R.id.click_view, "field 'mClickView'");
    target.mPreviewResolution = Utils.findRequiredViewAsType(source, R.id.preview_resolution, "field 'mPreviewResolution'", ImageView.class);
    target.mPreviewResolutionL = Utils.findRequiredViewAsType(source, R.id.preview_resolution_l, "field 'mPreviewResolutionL'", ImageView.class);
    target.mDeviceAlias = Utils.findRequiredViewAsType(source, R.id.device_alias, "field 'mDeviceAlias'", TextView.class);
    // The portrait LED control is a TextView and the landscape one at live_view_led_l is an
    // ImageButton. Each calls its own handler.
    view = Utils.findRequiredView(source, R.id.live_view_led, "field 'mLiveViewLED' and method 'ledSettingPortrait'");
    target.mLiveViewLED = Utils.castView(view, R.id.live_view_led, "field 'mLiveViewLED'", TextView.class);
    ledButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ledSettingPortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_led_l, "field 'mLiveViewLEDLand' and method 'ledSettingLandscape'");
    target.mLiveViewLEDLand = Utils.castView(view, R.id.live_view_led_l, "field 'mLiveViewLEDLand'", ImageButton.class);
    ledLandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ledSettingLandscape();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_view_his, "field 'mLiveViewHis' and method 'goHistoricalEvents'");
    target.mLiveViewHis = Utils.castView(view, R.id.live_view_his, "field 'mLiveViewHis'", TextView.class);
    historyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHistoricalEvents();
      }
    });
    target.mSpeakTimeCount = Utils.findRequiredViewAsType(source, R.id.speak_time_count, "field 'mSpeakTimeCount'", TextView.class);
    target.mSpeakTimeCountLand = Utils.findRequiredViewAsType(source, R.id.speak_time_count_land, "field 'mSpeakTimeCountLand'", TextView.class);
    target.mWiFiSingleTipsLand = Utils.findRequiredViewAsType(source, R.id.wifi_single_tips_land, "field 'mWiFiSingleTipsLand'", TextView.class);
    // The left and right sound-level indicators are display-only ImageViews.
    target.mSoundPowerIndicatorLeft = Utils.findRequiredViewAsType(source, R.id.audio_wave_indicator_left, "field 'mSoundPowerIndicatorLeft'", ImageView.class);
    target.mSoundPowerIndicatorRight = Utils.findRequiredViewAsType(source, R.id.audio_wave_indicator_right, "field 'mSoundPowerIndicatorRight'", ImageView.class);
    target.mToldToTalk = Utils.findRequiredViewAsType(source, R.id.told_to_talk, "field 'mToldToTalk'", TextView.class);
    target.mStatusTips = Utils.findRequiredViewAsType(source, R.id.status_tips, "field 'mStatusTips'", TextView.class);
    target.mUserNames = Utils.findRequiredViewAsType(source, R.id.user_names, "field 'mUserNames'", TextView.class);
    // The cast requires the app's ZoomLayout class at zoom_layout; a plain layout there fails.
    target.myZoomLayout = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'myZoomLayout'", ZoomLayout.class);
    target.netStatus1 = Utils.findRequiredViewAsType(source, R.id.net_status_1, "field 'netStatus1'", TextView.class);
    target.netStatus2 = Utils.findRequiredViewAsType(source, R.id.net_status_2, "field 'netStatus2'", TextView.class);
    // From here on, views are looked up only to attach listeners. back_button, screen_port and
    // btn_login set no field on the target.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backOnClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_port, "method 'screenShotPorit'");
    screenShotPortraitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenShotPorit();
      }
    });
    // btn_login is wired to reconnectLiveView.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'reconnectLiveView'");
    reconnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reconnectLiveView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before any other work. If a later line
    // throws, a second call still hits the IllegalStateException.
    LiveViewForAMBADevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the target fields the constructor assigned, including those that also received
    // listeners.
    target.mPlayBackground = null;
    target.mTitle = null;
    target.mNetSpeed = null;
    target.mNetSpeedL = null;
    target.mNetSpeedUpload = null;
    target.mNetSpeedUploadL = null;
    target.mBatteryTV = null;
    target.mBatteryImg = null;
    target.mAnswer = null;
    target.mAnswerLand = null;
    target.mVoice = null;
    target.mWifiSingle = null;
    target.mTextName = null;
    target.mTipsViews = null;
    target.mWiFiSingleTips = null;
    target.mCouldStorgeDisable = null;
    target.mInfoModel = null;
    target.mInfoRate = null;
    target.mInfoTime = null;
    target.mSpeedPB = null;
    target.mPlayViews = null;
    target.mProgressBar = null;
    target.mSurfaceView = null;
    target.mLiveViewDot = null;
    target.mLiveViewDotViews = null;
    target.mExitFullScreen = null;
    target.mReconnectViews = null;
    target.mTitleViews = null;
    target.mInfoViews = null;
    target.mBottomViews = null;
    target.mFullScreen = null;
    target.wakeupCountTV = null;
    target.mVoiceLand = null;
    target.mScreenLand = null;
    target.mDebugInfoTV = null;
    target.mClickView = null;
    target.mPreviewResolution = null;
    target.mPreviewResolutionL = null;
    target.mDeviceAlias = null;
    target.mLiveViewLED = null;
    target.mLiveViewLEDLand = null;
    target.mLiveViewHis = null;
    target.mSpeakTimeCount = null;
    target.mSpeakTimeCountLand = null;
    target.mWiFiSingleTipsLand = null;
    target.mSoundPowerIndicatorLeft = null;
    target.mSoundPowerIndicatorRight = null;
    target.mToldToTalk = null;
    target.mStatusTips = null;
    target.mUserNames = null;
    target.myZoomLayout = null;
    target.netStatus1 = null;
    target.netStatus2 = null;

    // Removing each listener cuts the link from the view to its anonymous listener, which captured
    // target. The saved view reference is then dropped as well.
    voiceButton.setOnClickListener(null);
    voiceButton = null;
    wiFiSingleTipsButton.setOnClickListener(null);
    wiFiSingleTipsButton = null;
    exitFullScreenButton.setOnClickListener(null);
    exitFullScreenButton = null;
    fullScreenButton.setOnClickListener(null);
    fullScreenButton = null;
    voiceLandButton.setOnClickListener(null);
    voiceLandButton = null;
    screenLandButton.setOnClickListener(null);
    screenLandButton = null;
    ledButton.setOnClickListener(null);
    ledButton = null;
    ledLandButton.setOnClickListener(null);
    ledLandButton = null;
    historyButton.setOnClickListener(null);
    historyButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    screenShotPortraitButton.setOnClickListener(null);
    screenShotPortraitButton = null;
    reconnectButton.setOnClickListener(null);
    reconnectButton = null;
  }
}
