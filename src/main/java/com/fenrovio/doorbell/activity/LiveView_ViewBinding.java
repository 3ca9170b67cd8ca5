/*
 * Connects a LiveView screen to the views of an inflated layout: each widget is looked up by
 * numeric id, cast to the type its LiveView field expects, and assigned to that field, while
 * sixteen of the views also get click listeners that forward to LiveView methods. The constructor
 * does all of the binding in one pass, so LiveView's fields can be used once it returns. unbind
 * undoes the work by clearing every field it set and detaching the listeners it attached. unbind
 * may run only once per binding, and only after the constructor has completed.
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

import com.fenrovio.doorbell.widget.ZoomLayout;

/**
 * Holds the target plus each view that received a click listener, because unbind needs those views
 * to detach the listeners after LiveView's own fields have been cleared.
 */
public class LiveView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the binding has already been
   * released; unbind relies on this to reject a second call.
   */
  private LiveView liveView;

  /**
   * This field and the listener-view fields below hold the raw View for each clickable widget,
   * including back, screenshot and reconnect, which have no matching LiveView field; views bound
   * only as fields are not kept here.
   */
  private View answerButton;

  private View answerLandButton;

  private View voiceButton;

  private View wifiSingleTipsView;

  private View exitFullScreenButton;

  private View fullScreenButton;

  private View voiceLandButton;

  private View screenLandButton;

  private View liveViewLedButton;

  private View liveViewLedLandButton;

  private View liveViewHisButton;

  private View backButton;

  private View screenShotButton;

  private View reconnectButton;

  /**
   * The view argument is the root searched for every id, so every id below must exist under it. A
   * missing id or a widget of the wrong class makes the Utils lookup throw before any later
   * binding happens, which leaves LiveView partly bound.
   */
  public LiveView_ViewBinding(LiveView liveView, View view) {
    this.liveView = liveView;

    // findRequiredViewAsType does the lookup and the cast in one step; the quoted string only
    // names the field in the exception message if the view is absent or of another class.
    liveView.mPlayBackground = Utils.findRequiredViewAsType(view, 2131297980, "field 'mPlayBackground'", ImageView.class);
    liveView.mTitle = Utils.findRequiredViewAsType(view, 2131296380, "field 'mTitle'", TextView.class);
    liveView.mNetSpeed = Utils.findRequiredViewAsType(view, 2131297806, "field 'mNetSpeed'", TextView.class);
    liveView.mNetSpeedL = Utils.findRequiredViewAsType(view, 2131297807, "field 'mNetSpeedL'", TextView.class);
    liveView.mBatteryTV = Utils.findRequiredViewAsType(view, 2131296473, "field 'mBatteryTV'", TextView.class);
    liveView.mBatteryImg = Utils.findRequiredViewAsType(view, 2131296468, "field 'mBatteryImg'", ImageView.class);
    // For widgets that are both a field and a click target, lookup and cast are split: the uncast
    // View is kept for listener removal and the cast copy goes into the LiveView field.
    View view1 = Utils.findRequiredView(view, 2131297400, "field 'mAnswer' and method 'answerPorit'");
    liveView.mAnswer = Utils.castView(view1, 2131297400, "field 'mAnswer'", Button.class);
    answerButton = view1;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, so a fast double tap calls answerPorit once. The listener captures the
    // constructor's liveView parameter, not the field, so it keeps working, and keeps the activity
    // reachable, until unbind removes it.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.answerPorit();
      }
    });
    // Portrait and landscape controls come in pairs, such as mAnswer and mAnswerLand, each with
    // its own handler, so both layouts must contain both ids.
    View view2 = Utils.findRequiredView(view, 2131297401, "field 'mAnswerLand' and method 'answerLand'");
    liveView.mAnswerLand = Utils.castView(view2, 2131297401, "field 'mAnswerLand'", Button.class);
    answerLandButton = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.answerLand();
      }
    });
    View view3 = Utils.findRequiredView(view, 2131297426, "field 'mVoice' and method 'setVoiceOnOrOffPorit'");
    liveView.mVoice = Utils.castView(view3, 2131297426, "field 'mVoice'", Button.class);
    voiceButton = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.setVoiceOnOrOffPorit();
      }
    });
    liveView.mWifiSingle = Utils.findRequiredViewAsType(view, 2131297802, "field 'mWifiSingle'", ImageView.class);
    liveView.mTextName = Utils.findRequiredViewAsType(view, 2131298569, "field 'mTextName'", TextView.class);
    liveView.mTipsViews = Utils.findRequiredViewAsType(view, 2131298506, "field 'mTipsViews'", RelativeLayout.class);
    // The Wi-Fi tips text doubles as a click target, and its click goes to setWiFiSignalPoorGone.
    View view4 = Utils.findRequiredView(view, 2131296915, "field 'mWiFiSingleTips' and method 'setWiFiSignalPoorGone'");
    liveView.mWiFiSingleTips = Utils.castView(view4, 2131296915, "field 'mWiFiSingleTips'", TextView.class);
    wifiSingleTipsView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.setWiFiSignalPoorGone();
      }
    });
    liveView.mCouldStorgeDisable = Utils.findRequiredViewAsType(view, 2131296701, "field 'mCouldStorgeDisable'", TextView.class);
    liveView.mInfoModel = Utils.findRequiredViewAsType(view, 2131297259, "field 'mInfoModel'", TextView.class);
    liveView.mInfoRate = Utils.findRequiredViewAsType(view, 2131297260, "field 'mInfoRate'", TextView.class);
    liveView.mInfoTime = Utils.findRequiredViewAsType(view, 2131297261, "field 'mInfoTime'", TextView.class);
    liveView.mSpeedPB = Utils.findRequiredViewAsType(view, 2131297805, "field 'mSpeedPB'", TextView.class);
    liveView.mPlayViews = Utils.findRequiredViewAsType(view, 2131297991, "field 'mPlayViews'", RelativeLayout.class);
    liveView.mProgressBar = Utils.findRequiredViewAsType(view, 2131298044, "field 'mProgressBar'", RelativeLayout.class);
    liveView.mSurfaceView = Utils.findRequiredViewAsType(view, 2131297987, "field 'mSurfaceView'", SurfaceView.class);
    liveView.mLiveViewDot = Utils.findRequiredViewAsType(view, 2131297404, "field 'mLiveViewDot'", TextView.class);
    liveView.mLiveViewDotLand = Utils.findRequiredViewAsType(view, 2131297405, "field 'mLiveViewDotLand'", TextView.class);
    View view5 = Utils.findRequiredView(view, 2131297407, "field 'mExitFullScreen' and method 'ExitFullScreen'");
    liveView.mExitFullScreen = Utils.castView(view5, 2131297407, "field 'mExitFullScreen'", Button.class);
    exitFullScreenButton = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.ExitFullScreen();
      }
    });
    liveView.mReconnectViews = Utils.findRequiredViewAsType(view, 2131298136, "field 'mReconnectViews'", RelativeLayout.class);
    liveView.mTitleViews = Utils.findRequiredViewAsType(view, 2131298519, "field 'mTitleViews'", RelativeLayout.class);
    liveView.mInfoViews = Utils.findRequiredViewAsType(view, 2131297262, "field 'mInfoViews'", RelativeLayout.class);
    liveView.mBottomViews = Utils.findRequiredViewAsType(view, 2131296499, "field 'mBottomViews'", LinearLayout.class);
    View view6 = Utils.findRequiredView(view, 2131297121, "field 'mFullScreen' and method 'goFullScreen'");
    // mFullScreen, mVoiceLand and mScreenLand are cast to ImageButton, unlike the Button answer
    // and voice controls, so changing a widget class in the layout means changing the class passed
    // to castView here.
    liveView.mFullScreen = Utils.castView(view6, 2131297121, "field 'mFullScreen'", ImageButton.class);
    fullScreenButton = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.goFullScreen();
      }
    });
    View view7 = Utils.findRequiredView(view, 2131297427, "field 'mVoiceLand' and method 'setVoiceOnOrOffLand'");
    liveView.mVoiceLand = Utils.castView(view7, 2131297427, "field 'mVoiceLand'", ImageButton.class);
    voiceLandButton = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.setVoiceOnOrOffLand();
      }
    });
    View view8 = Utils.findRequiredView(view, 2131297423, "field 'mScreenLand' and method 'screenShotLand'");
    liveView.mScreenLand = Utils.castView(view8, 2131297423, "field 'mScreenLand'", ImageButton.class);
    screenLandButton = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.screenShotLand();
      }
    });
    // mRecordLand and mRecordLandViews are bound without listeners, so no raw reference is kept
    // and unbind only clears the LiveView fields.
    liveView.mRecordLand = Utils.findRequiredViewAsType(view, 2131297428, "field 'mRecordLand'", ImageButton.class);
    liveView.mRecordLandViews = Utils.findRequiredViewAsType(view, 2131297429, "field 'mRecordLandViews'", RelativeLayout.class);
    liveView.mDebugInfoTV = Utils.findRequiredViewAsType(view, 2131296786, "field 'mDebugInfoTV'", TextView.class);
    // mClickView is a plain View field, so findRequiredView is used with no cast and any widget
    // class at that id is accepted.
    liveView.mClickView = Utils.findRequiredView(view, 2131296654, "field 'mClickView'");
    liveView.mPreviewResolution = Utils.findRequiredViewAsType(view, 2131297997, "field 'mPreviewResolution'", ImageView.class);
    liveView.wakeupCountTV = Utils.findRequiredViewAsType(view, 2131298681, "field 'wakeupCountTV'", TextView.class);
    liveView.mDeviceAlias = Utils.findRequiredViewAsType(view, 2131296850, "field 'mDeviceAlias'", TextView.class);
    View view9 = Utils.findRequiredView(view, 2131297412, "field 'mLiveViewLED' and method 'ledSettingPortrait'");
    // mLiveViewLED is a TextView in portrait but its landscape partner is an ImageButton, so each
    // handler must treat its sender as the class set here.
    liveView.mLiveViewLED = Utils.castView(view9, 2131297412, "field 'mLiveViewLED'", TextView.class);
    liveViewLedButton = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.ledSettingPortrait();
      }
    });
    View view10 = Utils.findRequiredView(view, 2131297413, "field 'mLiveViewLEDLand' and method 'ledSettingLandscape'");
    liveView.mLiveViewLEDLand = Utils.castView(view10, 2131297413, "field 'mLiveViewLEDLand'", ImageButton.class);
    liveViewLedLandButton = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.ledSettingLandscape();
      }
    });
    View view11 = Utils.findRequiredView(view, 2131297408, "field 'mLiveViewHis' and method 'goHistoricalEvents'");
    liveView.mLiveViewHis = Utils.castView(view11, 2131297408, "field 'mLiveViewHis'", TextView.class);
    liveViewHisButton = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.goHistoricalEvents();
      }
    });
    // myZoomLayout is the app's own ZoomLayout, so the view at this id must be that class or a
    // subclass, or the cast fails.
    liveView.myZoomLayout = Utils.findRequiredViewAsType(view, 2131297744, "field 'myZoomLayout'", ZoomLayout.class);
    liveView.netStatus1 = Utils.findRequiredViewAsType(view, 2131297811, "field 'netStatus1'", TextView.class);
    liveView.netStatus2 = Utils.findRequiredViewAsType(view, 2131297812, "field 'netStatus2'", TextView.class);
    // Back, screenshot and reconnect are bound only to methods: LiveView gets no field for them,
    // and only the listener-holding views here keep them reachable for unbind.
    View view14 = Utils.findRequiredView(view, 2131296525, "method 'backOnClick'");
    backButton = view14;
    view14.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.backOnClick();
      }
    });
    View view15 = Utils.findRequiredView(view, 2131297422, "method 'screenShotPorit'");
    screenShotButton = view15;
    view15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.screenShotPorit();
      }
    });
    View view16 = Utils.findRequiredView(view, 2131298134, "method 'reconnectLiveView'");
    reconnectButton = view16;
    view16.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        liveView.reconnectLiveView();
      }
    });
  }

  /**
   * CallSuper makes any subclass override call this method, so the field and listener clearing
   * always runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveView target = liveView;
    // A second unbind, or one after the constructor failed, finds a null target and throws instead
    // of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else so that a re-entrant or repeated unbind hits the check above
    // even if clearing the fields below fails.
    liveView = null;

    // Nulling each field lets the views be collected while LiveView lives on, and makes any later
    // use of them fail fast with a NullPointerException instead of touching a detached layout.
    target.mPlayBackground = null;
    target.mTitle = null;
    target.mNetSpeed = null;
    target.mNetSpeedL = null;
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
    target.mLiveViewDotLand = null;
    target.mExitFullScreen = null;
    target.mReconnectViews = null;
    target.mTitleViews = null;
    target.mInfoViews = null;
    target.mBottomViews = null;
    target.mFullScreen = null;
    target.mVoiceLand = null;
    target.mScreenLand = null;
    target.mRecordLand = null;
    target.mRecordLandViews = null;
    target.mDebugInfoTV = null;
    target.mClickView = null;
    target.mPreviewResolution = null;
    target.wakeupCountTV = null;
    target.mDeviceAlias = null;
    target.mLiveViewLED = null;
    target.mLiveViewLEDLand = null;
    target.mLiveViewHis = null;
    target.myZoomLayout = null;
    target.netStatus1 = null;
    target.netStatus2 = null;

    // Each listener captured the LiveView instance, so removing it breaks the path from the view
    // tree back to the activity; each stored field is then nulled so this binding no longer holds
    // the views either.
    answerButton.setOnClickListener(null);
    answerButton = null;
    answerLandButton.setOnClickListener(null);
    answerLandButton = null;
    voiceButton.setOnClickListener(null);
    voiceButton = null;
    wifiSingleTipsView.setOnClickListener(null);
    wifiSingleTipsView = null;
    exitFullScreenButton.setOnClickListener(null);
    exitFullScreenButton = null;
    fullScreenButton.setOnClickListener(null);
    fullScreenButton = null;
    voiceLandButton.setOnClickListener(null);
    voiceLandButton = null;
    screenLandButton.setOnClickListener(null);
    screenLandButton = null;
    liveViewLedButton.setOnClickListener(null);
    liveViewLedButton = null;
    liveViewLedLandButton.setOnClickListener(null);
    liveViewLedLandButton = null;
    liveViewHisButton.setOnClickListener(null);
    liveViewHisButton = null;
    // The three method-only views are released last, in the same way, even though LiveView never
    // held references to them.
    backButton.setOnClickListener(null);
    backButton = null;
    screenShotButton.setOnClickListener(null);
    screenShotButton = null;
    reconnectButton.setOnClickListener(null);
    reconnectButton = null;
  }
}
