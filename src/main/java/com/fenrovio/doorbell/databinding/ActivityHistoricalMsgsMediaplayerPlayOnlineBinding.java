/*
 * Holds typed references to the views of one layout, so that code can reach each widget through a
 * public field instead of looking it up by id. The class is abstract and its only constructor is
 * protected, so an instance comes from a subclass that passes the root view, the binding component
 * and then each view in a fixed order. The constructor hands the first three arguments to
 * ViewDataBinding and then stores each view argument in the field of the same name. The class
 * computes nothing and shares no state beyond those references. Each field is final, so the set of
 * views is fixed for the life of the binding object.
 */
package com.fenrovio.doorbell.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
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
 * Extending ViewDataBinding means the root view, the binding component and any tracking of
 * observable variables are handled by the androidx base class. This class adds only the view
 * fields, and its abstract methods are whatever ViewDataBinding leaves for subclasses to supply.
 */
public abstract class ActivityHistoricalMsgsMediaplayerPlayOnlineBinding extends ViewDataBinding {
  /**
   * The NonNull annotations on this and the other fields are hints for tools and Kotlin callers
   * only. The constructor performs no null check, so a null argument would be stored as is and
   * would fail only when a caller first uses that field.
   */
  @NonNull
  public final TextView closeButton;
  @NonNull
  public final ImageView imageviewCalendar;
  @NonNull
  public final RelativeLayout calendarPlay;
  @NonNull
  public final TextView calendarPlayTime;
  @NonNull
  public final ImageView calendarPlayIcon;
  @NonNull
  public final RelativeLayout toolbarTop1;
  @NonNull
  public final RelativeLayout toolbarTop2;
  @NonNull
  public final TextView deviceName;
  @NonNull
  public final Button calendarPlayButton;
  @NonNull
  public final RelativeLayout surfaceRl;
  @NonNull
  public final ImageButton nextFrame;
  @NonNull
  public final ImageButton preFrame;
  @NonNull
  public final ImageButton startVideo;
  @NonNull
  public final ImageButton pauseVideo;
  /**
   * Typed as the app's own SignCalendar rather than a platform widget, so code using this field
   * can call that class's methods without a cast.
   */
  @NonNull
  public final SignCalendar weekCalendar;
  @NonNull
  public final View calendarDivide;
  @NonNull
  public final TextView calendarPlayMsg;
  @NonNull
  public final RelativeLayout playListRl;
  @NonNull
  public final LinearLayout engineerButtons;
  @NonNull
  public final LinearLayout definitionButtons2;
  @NonNull
  public final View definitionDivide2;
  @NonNull
  public final RelativeLayout definitionButtons3;
  @NonNull
  public final View definitionDivide3;
  /**
   * definitionBtn0 to definitionBtn3 are text views with matching ImageView fields further down.
   * Those image fields are declared in the order 0, 3, 1, 2, and the constructor parameters follow
   * that same order, so a caller passing the images by number order 0, 1, 2, 3 would bind
   * definitionBtn3Image to the view meant for button 1.
   */
  @NonNull
  public final TextView definitionBtn0;
  @NonNull
  public final TextView definitionBtn1;
  @NonNull
  public final TextView definitionBtn2;
  @NonNull
  public final TextView definitionBtn3;
  @NonNull
  public final TextView definitionText1;
  @NonNull
  public final TextView definitionText2;
  @NonNull
  public final TextView definitionFullscreen;
  @NonNull
  public final TextView definitionText3;
  @NonNull
  public final TextView definitionPhone;
  @NonNull
  public final TextView definitionSoftware;
  @NonNull
  public final TextView definitionText4;
  @NonNull
  public final TextView definitionDual;
  @NonNull
  public final TextView definitionText5;
  @NonNull
  public final TextView definitionText6;
  @NonNull
  public final ImageView definitionImageFullScreen;
  @NonNull
  public final ImageView definitionImagePhone;
  @NonNull
  public final ImageView definitionTextImageSoftware;
  @NonNull
  public final ImageView definitionImageDual;
  @NonNull
  public final ImageView definitionBtn0Image;
  @NonNull
  public final ImageView definitionBtn3Image;
  @NonNull
  public final ImageView definitionBtn1Image;
  @NonNull
  public final ImageView definitionBtn2Image;
  @NonNull
  public final ImageView definitionImageSoftware;
  @NonNull
  public final ImageView definitionImageFullscreenFullscreen;
  @NonNull
  public final ImageView definitionImagePhoneFullscreen;
  @NonNull
  public final ImageView definitionImageDualFullscreen;
  @NonNull
  public final ImageView definitionTextImageSoftwareFullscreen;
  @NonNull
  public final ImageView definitionImageSoftwareFullscreen;
  /**
   * Despite their names, imageButtons1 to imageButtons14 are typed as RelativeLayout containers.
   * Only ViewGroup methods are available on them without a cast, and a click listener set here
   * applies to the container rather than to any button inside it.
   */
  @NonNull
  public final RelativeLayout imageButtons1;
  @NonNull
  public final RelativeLayout imageButtons2;
  @NonNull
  public final RelativeLayout imageButtons3;
  @NonNull
  public final RelativeLayout imageButtons4;
  @NonNull
  public final RelativeLayout imageButtons5;
  @NonNull
  public final RelativeLayout imageButtons6;
  @NonNull
  public final RelativeLayout imageButtons7;
  @NonNull
  public final RelativeLayout imageButtons8;
  @NonNull
  public final RelativeLayout imageButtons9;
  @NonNull
  public final RelativeLayout imageButtons10;
  @NonNull
  public final RelativeLayout imageButtons11;
  @NonNull
  public final RelativeLayout imageButtons12;
  @NonNull
  public final RelativeLayout imageButtons13;
  @NonNull
  public final RelativeLayout imageButtons14;
  @NonNull
  public final LinearLayout definition2;
  @NonNull
  public final LinearLayout definitionButtons;
  @NonNull
  public final ImageButton zoomIn;
  /**
   * The toolbarDivide fields are declared out of numeric order: 2, 6, 7, 8, the unnumbered one, 4,
   * 3, 5, then 9 to 14. The constructor parameters follow this declared order, not the numbers,
   * and all of them are plain View, so a misordered argument still compiles.
   */
  @NonNull
  public final View toolbarDivide2;
  @NonNull
  public final View toolbarDivide6;
  @NonNull
  public final View toolbarDivide7;
  @NonNull
  public final View toolbarDivide8;
  @NonNull
  public final View toolbarDivide;
  @NonNull
  public final View toolbarDivide4;
  @NonNull
  public final View toolbarDivide3;
  @NonNull
  public final View toolbarDivide5;
  @NonNull
  public final View toolbarDivide9;
  @NonNull
  public final View toolbarDivide10;
  @NonNull
  public final View toolbarDivide11;
  @NonNull
  public final View toolbarDivide12;
  @NonNull
  public final View toolbarDivide13;
  @NonNull
  public final View toolbarDivide14;
  @NonNull
  public final ImageButton ptzZoom;
  @NonNull
  public final TextView timestampVideo;
  @NonNull
  public final RelativeLayout rlVideoPlayback;
  @NonNull
  public final ImageButton ptzUp;
  @NonNull
  public final ImageButton ptzDown;
  @NonNull
  public final ImageButton ptzRight;
  @NonNull
  public final ImageButton ptzLeft;
  @NonNull
  public final ImageButton ptzZoomOut;
  @NonNull
  public final ImageButton ptzZoomIn;
  /**
   * ptzResetCircle is an ImageView while the other ptz fields are ImageButtons. Code that treats
   * the ptz controls as one group of ImageButtons needs a separate case for this one.
   */
  @NonNull
  public final ImageView ptzResetCircle;
  @NonNull
  public final ImageButton photo;
  @NonNull
  public final ImageButton search;
  /**
   * videoPlayFullscreen and videoPlayVertical are both plain SurfaceViews. Because they share a
   * type, swapping their positions in a subclass call compiles, but it binds each field to the
   * other surface.
   */
  @NonNull
  public final SurfaceView videoPlayFullscreen;
  @NonNull
  public final SurfaceView videoPlayVertical;
  @NonNull
  public final RelativeLayout parentLayout;
  @NonNull
  public final TextView scheduleTvState;
  @NonNull
  public final ProgressBar scheduleLoadingProgress;
  /**
   * historyList2 is declared and passed before historyList, and both are RecyclerViews, so the
   * same swap risk applies. This class sets no adapter or layout manager on either list; those are
   * the caller's job.
   */
  @NonNull
  public final RecyclerView historyList2;
  @NonNull
  public final RecyclerView historyList;
  @NonNull
  public final ImageButton closeButton2;
  @NonNull
  public final SurfaceViewDrawShape svDraw;
  /**
   * Typed as the app's ScheduleTimeRulerView rather than a platform View, so that class's own
   * methods can be called directly through this field.
   */
  @NonNull
  public final ScheduleTimeRulerView videoSchedluer3;
  @NonNull
  public final RelativeLayout pannel1;
  @NonNull
  public final RelativeLayout pannel2;
  @NonNull
  public final ImageButton btnNormalVideo;
  @NonNull
  public final ImageButton btnRecognizeVideo;
  @NonNull
  public final ImageButton btnAlarmHouse;
  @NonNull
  public final ImageButton btnAlarmLocal;
  @NonNull
  public final TextView selectDateTV;
  @NonNull
  public final RelativeLayout cloudService;
  @NonNull
  public final TextView twoDefinition;
  @NonNull
  public final LinearLayout bottomTab;

  /**
   * Takes the binding component, the root view and the local observable-field count first, then
   * one argument per field in the order the fields are declared. Many neighbouring parameters
   * share a type, such as TextView, ImageView, RelativeLayout and View. The compiler therefore
   * cannot catch two of them passed in swapped positions, and such a mistake only shows at run
   * time as the wrong widget reacting.
   */
  protected ActivityHistoricalMsgsMediaplayerPlayOnlineBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TextView closeButton, ImageView imageviewCalendar,
      RelativeLayout calendarPlay, TextView calendarPlayTime, ImageView calendarPlayIcon,
      RelativeLayout toolbarTop1, RelativeLayout toolbarTop2, TextView deviceName,
      Button calendarPlayButton, RelativeLayout surfaceRl, ImageButton nextFrame,
      ImageButton preFrame, ImageButton startVideo, ImageButton pauseVideo,
      SignCalendar weekCalendar, View calendarDivide, TextView calendarPlayMsg,
      RelativeLayout playListRl, LinearLayout engineerButtons, LinearLayout definitionButtons2,
      View definitionDivide2, RelativeLayout definitionButtons3, View definitionDivide3,
      TextView definitionBtn0, TextView definitionBtn1, TextView definitionBtn2,
      TextView definitionBtn3, TextView definitionText1, TextView definitionText2,
      TextView definitionFullscreen, TextView definitionText3, TextView definitionPhone,
      TextView definitionSoftware, TextView definitionText4, TextView definitionDual,
      TextView definitionText5, TextView definitionText6, ImageView definitionImageFullScreen,
      ImageView definitionImagePhone, ImageView definitionTextImageSoftware,
      ImageView definitionImageDual, ImageView definitionBtn0Image, ImageView definitionBtn3Image,
      ImageView definitionBtn1Image, ImageView definitionBtn2Image,
      ImageView definitionImageSoftware, ImageView definitionImageFullscreenFullscreen,
      ImageView definitionImagePhoneFullscreen, ImageView definitionImageDualFullscreen,
      ImageView definitionTextImageSoftwareFullscreen,
      ImageView definitionImageSoftwareFullscreen, RelativeLayout imageButtons1,
      RelativeLayout imageButtons2, RelativeLayout imageButtons3, RelativeLayout imageButtons4,
      RelativeLayout imageButtons5, RelativeLayout imageButtons6, RelativeLayout imageButtons7,
      RelativeLayout imageButtons8, RelativeLayout imageButtons9, RelativeLayout imageButtons10,
      RelativeLayout imageButtons11, RelativeLayout imageButtons12, RelativeLayout imageButtons13,
      RelativeLayout imageButtons14, LinearLayout definition2, LinearLayout definitionButtons,
      ImageButton zoomIn, View toolbarDivide2, View toolbarDivide6, View toolbarDivide7,
      View toolbarDivide8, View toolbarDivide, View toolbarDivide4, View toolbarDivide3,
      View toolbarDivide5, View toolbarDivide9, View toolbarDivide10, View toolbarDivide11,
      View toolbarDivide12, View toolbarDivide13, View toolbarDivide14, ImageButton ptzZoom,
      TextView timestampVideo, RelativeLayout rlVideoPlayback, ImageButton ptzUp,
      ImageButton ptzDown, ImageButton ptzRight, ImageButton ptzLeft, ImageButton ptzZoomOut,
      ImageButton ptzZoomIn, ImageView ptzResetCircle, ImageButton photo, ImageButton search,
      SurfaceView videoPlayFullscreen, SurfaceView videoPlayVertical, RelativeLayout parentLayout,
      TextView scheduleTvState, ProgressBar scheduleLoadingProgress, RecyclerView historyList2,
      RecyclerView historyList, ImageButton closeButton2, SurfaceViewDrawShape svDraw,
      ScheduleTimeRulerView videoSchedluer3, RelativeLayout pannel1, RelativeLayout pannel2,
      ImageButton btnNormalVideo, ImageButton btnRecognizeVideo, ImageButton btnAlarmHouse,
      ImageButton btnAlarmLocal, TextView selectDateTV, RelativeLayout cloudService,
      TextView twoDefinition, LinearLayout bottomTab) {
    // Java requires this call to come first. ViewDataBinding keeps the root view and the
    // component, and it uses _localFieldCount as the number of observable local fields it tracks.
    // A count that is too small for the variables a subclass observes would break that tracking.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies a reference to the widget and not the widget itself. The field and
    // the view hierarchy share the same object, so a change made through a field, such as text or
    // visibility, shows on screen.
    this.closeButton = closeButton;
    this.imageviewCalendar = imageviewCalendar;
    this.calendarPlay = calendarPlay;
    this.calendarPlayTime = calendarPlayTime;
    this.calendarPlayIcon = calendarPlayIcon;
    this.toolbarTop1 = toolbarTop1;
    this.toolbarTop2 = toolbarTop2;
    this.deviceName = deviceName;
    this.calendarPlayButton = calendarPlayButton;
    this.surfaceRl = surfaceRl;
    this.nextFrame = nextFrame;
    this.preFrame = preFrame;
    this.startVideo = startVideo;
    this.pauseVideo = pauseVideo;
    this.weekCalendar = weekCalendar;
    this.calendarDivide = calendarDivide;
    this.calendarPlayMsg = calendarPlayMsg;
    this.playListRl = playListRl;
    this.engineerButtons = engineerButtons;
    this.definitionButtons2 = definitionButtons2;
    this.definitionDivide2 = definitionDivide2;
    this.definitionButtons3 = definitionButtons3;
    this.definitionDivide3 = definitionDivide3;
    this.definitionBtn0 = definitionBtn0;
    this.definitionBtn1 = definitionBtn1;
    this.definitionBtn2 = definitionBtn2;
    this.definitionBtn3 = definitionBtn3;
    this.definitionText1 = definitionText1;
    this.definitionText2 = definitionText2;
    this.definitionFullscreen = definitionFullscreen;
    this.definitionText3 = definitionText3;
    this.definitionPhone = definitionPhone;
    this.definitionSoftware = definitionSoftware;
    this.definitionText4 = definitionText4;
    this.definitionDual = definitionDual;
    this.definitionText5 = definitionText5;
    this.definitionText6 = definitionText6;
    this.definitionImageFullScreen = definitionImageFullScreen;
    this.definitionImagePhone = definitionImagePhone;
    this.definitionTextImageSoftware = definitionTextImageSoftware;
    this.definitionImageDual = definitionImageDual;
    this.definitionBtn0Image = definitionBtn0Image;
    this.definitionBtn3Image = definitionBtn3Image;
    this.definitionBtn1Image = definitionBtn1Image;
    this.definitionBtn2Image = definitionBtn2Image;
    this.definitionImageSoftware = definitionImageSoftware;
    this.definitionImageFullscreenFullscreen = definitionImageFullscreenFullscreen;
    this.definitionImagePhoneFullscreen = definitionImagePhoneFullscreen;
    this.definitionImageDualFullscreen = definitionImageDualFullscreen;
    this.definitionTextImageSoftwareFullscreen = definitionTextImageSoftwareFullscreen;
    this.definitionImageSoftwareFullscreen = definitionImageSoftwareFullscreen;
    this.imageButtons1 = imageButtons1;
    this.imageButtons2 = imageButtons2;
    this.imageButtons3 = imageButtons3;
    this.imageButtons4 = imageButtons4;
    this.imageButtons5 = imageButtons5;
    this.imageButtons6 = imageButtons6;
    this.imageButtons7 = imageButtons7;
    this.imageButtons8 = imageButtons8;
    this.imageButtons9 = imageButtons9;
    this.imageButtons10 = imageButtons10;
    this.imageButtons11 = imageButtons11;
    this.imageButtons12 = imageButtons12;
    this.imageButtons13 = imageButtons13;
    this.imageButtons14 = imageButtons14;
    this.definition2 = definition2;
    this.definitionButtons = definitionButtons;
    this.zoomIn = zoomIn;
    this.toolbarDivide2 = toolbarDivide2;
    this.toolbarDivide6 = toolbarDivide6;
    this.toolbarDivide7 = toolbarDivide7;
    this.toolbarDivide8 = toolbarDivide8;
    this.toolbarDivide = toolbarDivide;
    this.toolbarDivide4 = toolbarDivide4;
    this.toolbarDivide3 = toolbarDivide3;
    this.toolbarDivide5 = toolbarDivide5;
    this.toolbarDivide9 = toolbarDivide9;
    this.toolbarDivide10 = toolbarDivide10;
    this.toolbarDivide11 = toolbarDivide11;
    this.toolbarDivide12 = toolbarDivide12;
    this.toolbarDivide13 = toolbarDivide13;
    this.toolbarDivide14 = toolbarDivide14;
    this.ptzZoom = ptzZoom;
    this.timestampVideo = timestampVideo;
    this.rlVideoPlayback = rlVideoPlayback;
    this.ptzUp = ptzUp;
    this.ptzDown = ptzDown;
    this.ptzRight = ptzRight;
    this.ptzLeft = ptzLeft;
    this.ptzZoomOut = ptzZoomOut;
    this.ptzZoomIn = ptzZoomIn;
    this.ptzResetCircle = ptzResetCircle;
    this.photo = photo;
    this.search = search;
    // Both surfaces are stored whichever one is currently visible. Choosing between them and
    // attaching a video output to one is left to code outside this class.
    this.videoPlayFullscreen = videoPlayFullscreen;
    this.videoPlayVertical = videoPlayVertical;
    this.parentLayout = parentLayout;
    this.scheduleTvState = scheduleTvState;
    this.scheduleLoadingProgress = scheduleLoadingProgress;
    this.historyList2 = historyList2;
    this.historyList = historyList;
    this.closeButton2 = closeButton2;
    this.svDraw = svDraw;
    this.videoSchedluer3 = videoSchedluer3;
    this.pannel1 = pannel1;
    this.pannel2 = pannel2;
    this.btnNormalVideo = btnNormalVideo;
    this.btnRecognizeVideo = btnRecognizeVideo;
    this.btnAlarmHouse = btnAlarmHouse;
    this.btnAlarmLocal = btnAlarmLocal;
    this.selectDateTV = selectDateTV;
    this.cloudService = cloudService;
    this.twoDefinition = twoDefinition;
    // This is the last assignment, after which each declared field holds its view. Since the
    // fields are final, they cannot be pointed at other views later; only the state of the views
    // themselves can change.
    this.bottomTab = bottomTab;
  }
}
