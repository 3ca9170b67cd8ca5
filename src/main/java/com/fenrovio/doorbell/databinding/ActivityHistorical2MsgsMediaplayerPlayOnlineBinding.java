/*
 * Holds typed references to the views of one activity screen and creates itself by inflating the
 * layout resource activity_historical2_msgs_mediaplayer_play_online through the data binding
 * runtime. Callers use inflate, which hands off to inflateWithComponent, which calls
 * ViewDataBinding.inflateInternal and casts the result to this type. The class is abstract and has
 * a single constructor, so every instance passes through that constructor, which sets each final
 * view field exactly once. After construction the references never change. Only the state of the
 * views they point to changes, so callers can keep any field for the life of the binding.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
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
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.widget.SignCalendar;
import com.fenrovio.doorbell.widget.SurfaceViewDrawShape;
import com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView;

/**
 * Abstract, so code outside the class cannot create an instance with new and gets one only from
 * the static factories at the end. Every view field is public and final, so the full set of
 * references is fixed when the constructor returns.
 */
public abstract class ActivityHistorical2MsgsMediaplayerPlayOnlineBinding extends ViewDataBinding {
@NonNull
public final TextView textA;
@NonNull
public final ImageView imageB;
@NonNull
public final RelativeLayout relativeC;
@NonNull
public final TextView textD;
@NonNull
public final ImageView imageE;
@NonNull
public final RelativeLayout relativeF;
@NonNull
public final RelativeLayout relativeG;
@NonNull
public final TextView textH;
@NonNull
public final TextView textI;
@NonNull
public final Button buttonJ;
@NonNull
public final RelativeLayout relativeK;
@NonNull
public final ImageButton imageButtonL;
@NonNull
public final ImageButton imageButtonM;
@NonNull
public final ImageButton imageButtonN;
@NonNull
public final ImageButton imageButtonO;
/**
 * Typed as the app's own SignCalendar rather than a platform widget, so code that reads this field
 * can call that class's members directly without a cast.
 */
@NonNull
public final SignCalendar calendarP;
@NonNull
public final View viewQ;
@NonNull
public final TextView textR;
@NonNull
public final RelativeLayout relativeS;
@NonNull
public final LinearLayout linearT;
@NonNull
public final LinearLayout linearU;
@NonNull
public final View viewV;
@NonNull
public final RelativeLayout relativeW;
@NonNull
public final View viewSmallK0;
@NonNull
public final TextView textK0;
@NonNull
public final TextView textSmallK1;
@NonNull
public final TextView textC1;
@NonNull
public final TextView textK1;
@NonNull
public final TextView textC2;
@NonNull
public final TextView textK2;
@NonNull
public final TextView textK3;
@NonNull
public final TextView textSmallT4;
@NonNull
public final TextView textSmallU4;
@NonNull
public final TextView textSmallV4;
@NonNull
public final TextView textSmallW4;
@NonNull
public final TextView textSmallX4;
@NonNull
public final TextView textSmallY4;
@NonNull
public final TextView textSmallZ4;
@NonNull
public final ImageView imageA4;
@NonNull
public final ImageView imageB4;
@NonNull
public final ImageView imageC4;
@NonNull
public final ImageView imageD4;
@NonNull
public final ImageView imageE4;
@NonNull
public final ImageView imageF4;
@NonNull
public final ImageView imageG4;
@NonNull
public final ImageView imageH4;
@NonNull
public final ImageView imageI4;
@NonNull
public final ImageView imageJ4;
@NonNull
public final ImageView imageK4;
@NonNull
public final ImageView imageL4;
@NonNull
public final ImageView imageM4;
@NonNull
public final ImageView imageN4;
@NonNull
public final RelativeLayout relativeO4;
@NonNull
public final RelativeLayout relativeP4;
@NonNull
public final RelativeLayout relativeQ4;
@NonNull
public final RelativeLayout relativeR4;
@NonNull
public final RelativeLayout relativeS4;
@NonNull
public final RelativeLayout relativeT4;
@NonNull
public final RelativeLayout relativeU4;
@NonNull
public final RelativeLayout relativeV4;
@NonNull
public final RelativeLayout relativeW4;
@NonNull
public final RelativeLayout relativeX4;
@NonNull
public final RelativeLayout relativeY4;
@NonNull
public final RelativeLayout relativeZ4;
@NonNull
public final RelativeLayout relativeSmallA5;
@NonNull
public final RelativeLayout relativeSmallB5;
@NonNull
public final LinearLayout linearSmallC5;
@NonNull
public final LinearLayout linearSmallD5;
@NonNull
public final ImageButton imageButtonSmallE5;
@NonNull
public final View viewSmallF5;
@NonNull
public final View viewSmallG5;
@NonNull
public final View viewSmallH5;
@NonNull
public final View viewSmallI5;
@NonNull
public final View viewSmallJ5;
@NonNull
public final View viewSmallK5;
@NonNull
public final View viewSmallL5;
@NonNull
public final View viewSmallM5;
@NonNull
public final View viewSmallN5;
@NonNull
public final View viewSmallO5;
@NonNull
public final View viewSmallP5;
@NonNull
public final View viewSmallQ5;
@NonNull
public final View viewSmallR5;
@NonNull
public final View viewSmallS5;
@NonNull
public final ImageButton imageButtonSmallT5;
@NonNull
public final TextView textSmallU5;
@NonNull
public final RelativeLayout relativeV5;
@NonNull
public final ImageButton imageButtonW5;
@NonNull
public final ImageButton imageButtonX5;
@NonNull
public final ImageButton imageButtonY5;
@NonNull
public final ImageButton imageButtonZ5;
@NonNull
public final TextView textA5;
@NonNull
public final ImageButton imageButtonB5;
@NonNull
public final ImageButton imageButtonC5;
@NonNull
public final ImageView imageD5;
@NonNull
public final ImageButton imageButtonE5;
@NonNull
public final ImageButton imageButtonF5;
/**
 * surfaceG5 and surfaceH5 are two separate SurfaceView instances, and each owns its own drawing
 * surface. A SurfaceView's surface is usable only after its SurfaceHolder reports that the surface
 * was created, so code must not draw into either one straight after inflation.
 */
@NonNull
public final SurfaceView surfaceG5;
@NonNull
public final SurfaceView surfaceH5;
@NonNull
public final RelativeLayout relativeI5;
@NonNull
public final TextView textJ5;
@NonNull
public final ProgressBar progressK5;
/**
 * recyclerL5 and recyclerM5 are distinct RecyclerViews that share no state. Setting an adapter or
 * layout manager on one has no effect on the other, and each shows no rows until it has an
 * adapter.
 */
@NonNull
public final RecyclerView recyclerL5;
@NonNull
public final RecyclerView recyclerM5;
@NonNull
public final ImageButton imageButtonN5;
/**
 * Typed as the app's SurfaceViewDrawShape, so its own members are reachable from this field
 * without a cast, unlike the plain SurfaceView fields above.
 */
@NonNull
public final SurfaceViewDrawShape drawShapeO5;
@NonNull
public final TextView textP5;
/**
 * Typed as ScheduleTimeRulerView from the app's timeruler package, so callers use its specific
 * members directly through this field.
 */
@NonNull
public final ScheduleTimeRulerView timeRulerQ5;
@NonNull
public final RelativeLayout relativeR5;
@NonNull
public final RelativeLayout relativeS5;
@NonNull
public final ImageButton imageButtonT5;
@NonNull
public final ImageButton imageButtonU5;
@NonNull
public final ImageButton imageButtonV5;
/**
 * imageButtonW5b is a separate field from imageButtonW5 declared above, and the two hold different
 * ImageButton references. When editing, pair constructor parameters and assignments by full name,
 * because a mix-up between these two still compiles.
 */
@NonNull
public final ImageButton imageButtonW5b;
@NonNull
public final TextView textX5;
@NonNull
public final RelativeLayout relativeY5;
@NonNull
public final TextView textZ5;
@NonNull
public final LinearLayout linearSmallA6;
/**
 * Arguments are matched by position, and many neighbouring parameters share a type. Swapping two
 * TextView, ImageView or ImageButton parameters therefore compiles cleanly but wires the wrong
 * views into the fields. _bindingComponent, _root and _localFieldCount go to ViewDataBinding, and
 * every later parameter maps one to one onto the field with the same name.
 */
protected ActivityHistorical2MsgsMediaplayerPlayOnlineBinding(Object _bindingComponent,
    View _root, int _localFieldCount,
    TextView textA,ImageView imageB,RelativeLayout relativeC,TextView textD,ImageView imageE,RelativeLayout relativeF,RelativeLayout relativeG,TextView textH,TextView textI,Button buttonJ,RelativeLayout relativeK,ImageButton imageButtonL,ImageButton imageButtonM,ImageButton imageButtonN,ImageButton imageButtonO,SignCalendar calendarP,View viewQ,TextView textR,RelativeLayout relativeS,LinearLayout linearT,LinearLayout linearU,View viewV,RelativeLayout relativeW,View viewSmallK0,TextView textK0,TextView textSmallK1,TextView textC1,TextView textK1,TextView textC2,TextView textK2,TextView textK3,TextView textSmallT4,TextView textSmallU4,TextView textSmallV4,TextView textSmallW4,TextView textSmallX4,TextView textSmallY4,TextView textSmallZ4,ImageView imageA4,ImageView imageB4,ImageView imageC4,ImageView imageD4,ImageView imageE4,ImageView imageF4,ImageView imageG4,ImageView imageH4,ImageView imageI4,ImageView imageJ4,ImageView imageK4,ImageView imageL4,ImageView imageM4,ImageView imageN4,RelativeLayout relativeO4,RelativeLayout relativeP4,RelativeLayout relativeQ4,RelativeLayout relativeR4,RelativeLayout relativeS4,RelativeLayout relativeT4,RelativeLayout relativeU4,RelativeLayout relativeV4,RelativeLayout relativeW4,RelativeLayout relativeX4,RelativeLayout relativeY4,RelativeLayout relativeZ4,RelativeLayout relativeSmallA5,RelativeLayout relativeSmallB5,LinearLayout linearSmallC5,LinearLayout linearSmallD5,ImageButton imageButtonSmallE5,View viewSmallF5,View viewSmallG5,View viewSmallH5,View viewSmallI5,View viewSmallJ5,View viewSmallK5,View viewSmallL5,View viewSmallM5,View viewSmallN5,View viewSmallO5,View viewSmallP5,View viewSmallQ5,View viewSmallR5,View viewSmallS5,ImageButton imageButtonSmallT5,TextView textSmallU5,RelativeLayout relativeV5,ImageButton imageButtonW5,ImageButton imageButtonX5,ImageButton imageButtonY5,ImageButton imageButtonZ5,TextView textA5,ImageButton imageButtonB5,ImageButton imageButtonC5,ImageView imageD5,ImageButton imageButtonE5,ImageButton imageButtonF5,SurfaceView surfaceG5,SurfaceView surfaceH5,RelativeLayout relativeI5,TextView textJ5,ProgressBar progressK5,RecyclerView recyclerL5,RecyclerView recyclerM5,ImageButton imageButtonN5,SurfaceViewDrawShape drawShapeO5,TextView textP5,ScheduleTimeRulerView timeRulerQ5,RelativeLayout relativeR5,RelativeLayout relativeS5,ImageButton imageButtonT5,ImageButton imageButtonU5,ImageButton imageButtonV5,ImageButton imageButtonW5b,TextView textX5,RelativeLayout relativeY5,TextView textZ5,LinearLayout linearSmallA6) {
  // Java requires super to run first. ViewDataBinding keeps the root view passed here, and
  // getRoot() later returns that view to whoever attaches the screen. _localFieldCount is passed
  // through unchanged.
  super(_bindingComponent, _root, _localFieldCount);
  // Each field is assigned once, straight from the parameter with the same name, with no check or
  // copy. To add a view you must add the field, the parameter, this assignment and the matching
  // argument at the call site together. A final field left unassigned fails to compile.
  this.textA = textA;
  this.imageB = imageB;
  this.relativeC = relativeC;
  this.textD = textD;
  this.imageE = imageE;
  this.relativeF = relativeF;
  this.relativeG = relativeG;
  this.textH = textH;
  this.textI = textI;
  this.buttonJ = buttonJ;
  this.relativeK = relativeK;
  this.imageButtonL = imageButtonL;
  this.imageButtonM = imageButtonM;
  this.imageButtonN = imageButtonN;
  this.imageButtonO = imageButtonO;
  this.calendarP = calendarP;
  this.viewQ = viewQ;
  this.textR = textR;
  this.relativeS = relativeS;
  this.linearT = linearT;
  this.linearU = linearU;
  this.viewV = viewV;
  this.relativeW = relativeW;
  this.viewSmallK0 = viewSmallK0;
  this.textK0 = textK0;
  this.textSmallK1 = textSmallK1;
  this.textC1 = textC1;
  this.textK1 = textK1;
  this.textC2 = textC2;
  this.textK2 = textK2;
  this.textK3 = textK3;
  this.textSmallT4 = textSmallT4;
  this.textSmallU4 = textSmallU4;
  this.textSmallV4 = textSmallV4;
  this.textSmallW4 = textSmallW4;
  this.textSmallX4 = textSmallX4;
  this.textSmallY4 = textSmallY4;
  this.textSmallZ4 = textSmallZ4;
  this.imageA4 = imageA4;
  this.imageB4 = imageB4;
  this.imageC4 = imageC4;
  this.imageD4 = imageD4;
  this.imageE4 = imageE4;
  this.imageF4 = imageF4;
  this.imageG4 = imageG4;
  this.imageH4 = imageH4;
  this.imageI4 = imageI4;
  this.imageJ4 = imageJ4;
  this.imageK4 = imageK4;
  this.imageL4 = imageL4;
  this.imageM4 = imageM4;
  this.imageN4 = imageN4;
  this.relativeO4 = relativeO4;
  this.relativeP4 = relativeP4;
  this.relativeQ4 = relativeQ4;
  this.relativeR4 = relativeR4;
  this.relativeS4 = relativeS4;
  this.relativeT4 = relativeT4;
  this.relativeU4 = relativeU4;
  this.relativeV4 = relativeV4;
  this.relativeW4 = relativeW4;
  this.relativeX4 = relativeX4;
  this.relativeY4 = relativeY4;
  this.relativeZ4 = relativeZ4;
  this.relativeSmallA5 = relativeSmallA5;
  this.relativeSmallB5 = relativeSmallB5;
  this.linearSmallC5 = linearSmallC5;
  this.linearSmallD5 = linearSmallD5;
  this.imageButtonSmallE5 = imageButtonSmallE5;
  this.viewSmallF5 = viewSmallF5;
  this.viewSmallG5 = viewSmallG5;
  this.viewSmallH5 = viewSmallH5;
  this.viewSmallI5 = viewSmallI5;
  this.viewSmallJ5 = viewSmallJ5;
  this.viewSmallK5 = viewSmallK5;
  this.viewSmallL5 = viewSmallL5;
  this.viewSmallM5 = viewSmallM5;
  this.viewSmallN5 = viewSmallN5;
  this.viewSmallO5 = viewSmallO5;
  this.viewSmallP5 = viewSmallP5;
  this.viewSmallQ5 = viewSmallQ5;
  this.viewSmallR5 = viewSmallR5;
  this.viewSmallS5 = viewSmallS5;
  this.imageButtonSmallT5 = imageButtonSmallT5;
  this.textSmallU5 = textSmallU5;
  this.relativeV5 = relativeV5;
  this.imageButtonW5 = imageButtonW5;
  this.imageButtonX5 = imageButtonX5;
  this.imageButtonY5 = imageButtonY5;
  this.imageButtonZ5 = imageButtonZ5;
  this.textA5 = textA5;
  this.imageButtonB5 = imageButtonB5;
  this.imageButtonC5 = imageButtonC5;
  this.imageD5 = imageD5;
  this.imageButtonE5 = imageButtonE5;
  this.imageButtonF5 = imageButtonF5;
  this.surfaceG5 = surfaceG5;
  this.surfaceH5 = surfaceH5;
  this.relativeI5 = relativeI5;
  this.textJ5 = textJ5;
  this.progressK5 = progressK5;
  this.recyclerL5 = recyclerL5;
  this.recyclerM5 = recyclerM5;
  this.imageButtonN5 = imageButtonN5;
  this.drawShapeO5 = drawShapeO5;
  this.textP5 = textP5;
  this.timeRulerQ5 = timeRulerQ5;
  this.relativeR5 = relativeR5;
  this.relativeS5 = relativeS5;
  this.imageButtonT5 = imageButtonT5;
  this.imageButtonU5 = imageButtonU5;
  this.imageButtonV5 = imageButtonV5;
  this.imageButtonW5b = imageButtonW5b;
  this.textX5 = textX5;
  this.relativeY5 = relativeY5;
  this.textZ5 = textZ5;
  // This is the last assignment. After it every final field is set, so the object is complete
  // before any caller can see it.
  this.linearSmallA6 = linearSmallA6;
}

/**
 * The usual entry point. It fetches the process-wide default DataBindingComponent, which is null
 * unless DataBindingUtil.setDefaultComponent was called earlier, and passes it to
 * inflateWithComponent. It never returns null, per its annotation.
 */
@NonNull
public static ActivityHistorical2MsgsMediaplayerPlayOnlineBinding inflate(@NonNull LayoutInflater inflater) {
return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
}

/**
 * Marked deprecated, so inflate above is the call to prefer. Both factories still end in this one
 * method, so any change to how the layout is inflated belongs here.
 */
@Deprecated
@NonNull
public static ActivityHistorical2MsgsMediaplayerPlayOnlineBinding inflateWithComponent(@NonNull LayoutInflater inflater,
  @Nullable Object component) {
// Inflates with a null parent and attachToParent false, so the returned root is detached. The
// caller must attach it, for example with setContentView(binding.getRoot()), before anything
// appears on screen. The cast succeeds only while this layout resource is bound to this class. If
// the resource were tied to a different binding type, this line would throw ClassCastException.
return (ActivityHistorical2MsgsMediaplayerPlayOnlineBinding)ViewDataBinding.inflateInternal(inflater, com.fenrovio.doorbell.R.layout.activity_historical2_msgs_mediaplayer_play_online, null, false, component);
}
}
