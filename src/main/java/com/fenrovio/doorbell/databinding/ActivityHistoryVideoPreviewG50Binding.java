/*
 * Holds final, non-null references to the views of the history video preview screen, so callers
 * reach each view through a field instead of looking it up by id. A subclass finds the views and
 * passes them to the protected constructor. The constructor forwards the binding component, root
 * view and local field count to ViewDataBinding, then stores every view once. The play fields come
 * in two parallel sets: playViews with playSurface and playDefaultImage, and playViews2 with
 * playSurface2 and playDefault2Image.
 */
package com.fenrovio.doorbell.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.widget.SurfaceViewDrawShape;

public abstract class ActivityHistoryVideoPreviewG50Binding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout bottomViews;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final View clickView;

    @NonNull
    public final ImageButton downloadButton;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageButton fullScreenButton;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageButton playBack5Button;

    @NonNull
    public final ImageView playDefault2Image;

    @NonNull
    public final ImageView playDefaultImage;

    @NonNull
    public final ImageButton playForward5Button;

    @NonNull
    public final ImageButton playPauseButton;

    /**
     * playSurface pairs with playViews and playDefaultImage, while playSurface2 pairs with
     * playViews2 and playDefault2Image, and each is filled from its own view id.
     */
    @NonNull
    public final SurfaceView playSurface;

    @NonNull
    public final SurfaceView playSurface2;

    @NonNull
    public final RelativeLayout playViews;

    @NonNull
    public final RelativeLayout playViews2;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as the app's own SurfaceViewDrawShape widget, so whatever builds the binding must
     * supply that class for this parameter.
     */
    @NonNull
    public final SurfaceViewDrawShape surfaceDrawShape;

    @NonNull
    public final RelativeLayout titleView;

    @NonNull
    public final RelativeLayout headerView;

    /**
     * Views arrive by position, so the caller's argument list must follow exactly this parameter
     * order. Several parameters share a type, such as the ImageButtons and RelativeLayouts, and
     * swapping two of them still compiles but binds each field to the other view.
     */
    protected ActivityHistoryVideoPreviewG50Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 TextView titleText, RelativeLayout bottomViews, ImageButton backButton, View clickView, ImageButton downloadButton, TextView durationText, ImageButton fullScreenButton, LinearLayout rootLayout, ImageButton playBack5Button, ImageView playDefault2Image, ImageView playDefaultImage, ImageButton playForward5Button, ImageButton playPauseButton, SurfaceView playSurface, SurfaceView playSurface2, RelativeLayout playViews, RelativeLayout playViews2, TextView progressText, ProgressBar progressBar, RecyclerView recyclerView, SurfaceViewDrawShape surfaceDrawShape, RelativeLayout titleView, RelativeLayout headerView) {
        // Java requires the superclass call first. The local field count tells ViewDataBinding how
        // many observable fields to track, and the subclass passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.bottomViews = bottomViews;
        this.backButton = backButton;
        this.clickView = clickView;
        this.downloadButton = downloadButton;
        this.durationText = durationText;
        this.fullScreenButton = fullScreenButton;
        this.rootLayout = rootLayout;
        this.playBack5Button = playBack5Button;
        this.playDefault2Image = playDefault2Image;
        this.playDefaultImage = playDefaultImage;
        this.playForward5Button = playForward5Button;
        this.playPauseButton = playPauseButton;
        this.playSurface = playSurface;
        this.playSurface2 = playSurface2;
        this.playViews = playViews;
        this.playViews2 = playViews2;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.surfaceDrawShape = surfaceDrawShape;
        this.titleView = titleView;
        this.headerView = headerView;
    }
}
