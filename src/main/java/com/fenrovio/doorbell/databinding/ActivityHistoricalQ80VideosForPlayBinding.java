/*
 * Declares public view references for the Q80 recorded-video playback screen, plus static
 * factories that inflate its layout. The constructor receives each view already located by a
 * subclass and stores it in a public final field, so screen code reads views straight off the
 * binding. The inflate methods go through the data binding library, which inflates
 * activity_historical_q80_videos_for_play and returns the binding it creates for that layout.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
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

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.timeruler.ScheduleTimeRulerView;

/**
 * Abstract because it looks up no views itself. ActivityHistoricalQ80VideosForPlayBindingImpl in
 * this package supplies the id-to-slot table and the casts.
 */
public abstract class ActivityHistoricalQ80VideosForPlayBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionDate;

    @NonNull
    public final RelativeLayout actionDateViews;

    @NonNull
    public final RelativeLayout actionViews;

    /**
     * The subclass fills this from slot 3, which its table assigns to R.id.more.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout bottomViews;

    @NonNull
    public final ImageButton backButton;

    /**
     * Filled from slot 4, the view with id R.id.right_btn.
     */
    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final ImageButton downloadButton;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final ImageButton eventMonthLast;

    @NonNull
    public final ImageButton eventMonthNext;

    @NonNull
    public final ImageButton fullScreenButton;

    @NonNull
    public final ImageButton playBack5Button;

    @NonNull
    public final ImageView playDefaultImage;

    @NonNull
    public final ImageButton playFont5Button;

    @NonNull
    public final ImageButton playPauseButton;

    @NonNull
    public final SurfaceView playSurface;

    @NonNull
    public final RelativeLayout playViews;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Filled from slot 29, the view with id R.id.recycle_view2.
     */
    @NonNull
    public final RecyclerView recycleViewDevices;

    /**
     * Filled from slot 7, the view with id R.id.rl_play_view_root.
     */
    @NonNull
    public final RelativeLayout playViewRoot;

    @NonNull
    public final ScheduleTimeRulerView timeRuler;

    /**
     * Filled from slot 1, the view with id R.id.title_view.
     */
    @NonNull
    public final RelativeLayout titleLayout;

    /**
     * Filled from slot 6, the view with id R.id.tv_connected.
     */
    @NonNull
    public final TextView connectedText;

    @NonNull
    public final TextView videoCount;

    @NonNull
    public final RelativeLayout videoCountViews;

    @NonNull
    public final TextView videoDate;

    @NonNull
    public final LinearLayout videoLayout;

    /**
     * The parameter order is the contract with the subclass's super call, which passes cast slots
     * by position. If two parameters of the same type are swapped here without changing that call,
     * the code still compiles but the two views land in each other's fields.
     */
    protected ActivityHistoricalQ80VideosForPlayBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, TextView actionDate, RelativeLayout actionDateViews,
                                                        RelativeLayout actionViews, TextView titleText, RelativeLayout bottomViews,
                                                        ImageButton backButton, ImageButton moreButton, ImageButton downloadButton,
                                                        TextView durationText, ImageButton eventMonthLast, ImageButton eventMonthNext,
                                                        ImageButton fullScreenButton, ImageButton playBack5Button,
                                                        ImageView playDefaultImage, ImageButton playFont5Button,
                                                        ImageButton playPauseButton, SurfaceView playSurface,
                                                        RelativeLayout playViews, TextView progressText, ProgressBar progressBar,
                                                        RecyclerView recycleViewDevices, RelativeLayout playViewRoot,
                                                        ScheduleTimeRulerView timeRuler, RelativeLayout titleLayout,
                                                        TextView connectedText, TextView videoCount,
                                                        RelativeLayout videoCountViews, TextView videoDate,
                                                        LinearLayout videoLayout) {
        // The subclass passes 0 here, so the base class tracks no observable fields for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionDate = actionDate;
        this.actionDateViews = actionDateViews;
        this.actionViews = actionViews;
        this.titleText = titleText;
        this.bottomViews = bottomViews;
        this.backButton = backButton;
        this.moreButton = moreButton;
        this.downloadButton = downloadButton;
        this.durationText = durationText;
        this.eventMonthLast = eventMonthLast;
        this.eventMonthNext = eventMonthNext;
        this.fullScreenButton = fullScreenButton;
        this.playBack5Button = playBack5Button;
        this.playDefaultImage = playDefaultImage;
        this.playFont5Button = playFont5Button;
        this.playPauseButton = playPauseButton;
        this.playSurface = playSurface;
        this.playViews = playViews;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.recycleViewDevices = recycleViewDevices;
        this.playViewRoot = playViewRoot;
        this.timeRuler = timeRuler;
        this.titleLayout = titleLayout;
        this.connectedText = connectedText;
        this.videoCount = videoCount;
        this.videoCountViews = videoCountViews;
        this.videoDate = videoDate;
        this.videoLayout = videoLayout;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent() as the component, so callers do not have to supply one.
     */
    @NonNull
    public static ActivityHistoricalQ80VideosForPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // uses the default binding component
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static ActivityHistoricalQ80VideosForPlayBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable Object component) {
        // Passes a null parent and false for attachToParent, so the new root has no parent and the
        // caller must add it, for example with setContentView(binding.getRoot()). The cast relies
        // on the library returning a binding of this type for this layout id.
        return (ActivityHistoricalQ80VideosForPlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_historical_q80_videos_for_play, null, false, component);
    }
}
