/*
 * Declares final, non-null references to the views of the Q80 Wi-Fi live view screen, along with
 * two static inflate methods that build the binding from
 * R.layout.activity_live_view_q80_wifi_preview. Both methods end in
 * ViewDataBinding.inflateInternal, which inflates the layout with no parent and without attaching
 * it, then returns the binding for that layout, cast here to this abstract type. The protected
 * constructor receives every view by position and passes the binding component, root and local
 * field count to ViewDataBinding. It then stores each view in its field, after which callers use
 * the fields directly.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.widget.SurfaceViewDrawShape;
import com.fenrovio.doorbell.widget.ZoomLayout;

public abstract class ActivityLiveViewQ80WifiPreviewBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final LinearLayout controlLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RelativeLayout previewLayout;

    @NonNull
    public final RelativeLayout overlayLayout;

    /**
     * Typed as a plain View, so only View methods such as visibility and click or touch listeners
     * are available without a cast.
     */
    @NonNull
    public final View touchView;

    @NonNull
    public final ImageButton switchButton;

    @NonNull
    public final View shadeView;

    @NonNull
    public final TextView resolutionText;

    @NonNull
    public final TextView bitrateText;

    @NonNull
    public final TextView frameRateText;

    @NonNull
    public final TextView signalText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageButton snapshotButton;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RelativeLayout topBarLayout;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final RelativeLayout bottomBarLayout;

    @NonNull
    public final LinearLayout bottomControlLayout;

    @NonNull
    public final ImageButton micButton;

    @NonNull
    public final ImageButton speakerButton;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final ImageButton zoomInButton;

    @NonNull
    public final ImageButton zoomOutButton;

    @NonNull
    public final ImageButton resetButton;

    @NonNull
    public final TextView networkText;

    @NonNull
    public final RelativeLayout settingsLayout;

    @NonNull
    public final ImageButton ptzUpButton;

    @NonNull
    public final ImageButton ptzDownButton;

    @NonNull
    public final TextView batteryText;

    @NonNull
    public final RelativeLayout ptzLayout;

    @NonNull
    public final ImageButton ptzLeftButton;

    @NonNull
    public final ImageButton ptzRightButton;

    @NonNull
    public final TextView wifiText;

    @NonNull
    public final RelativeLayout alarmLayout;

    @NonNull
    public final ImageButton alarmButton;

    @NonNull
    public final ImageButton recordButton;

    @NonNull
    public final TextView storageText;

    @NonNull
    public final RelativeLayout storageLayout;

    /**
     * The left and right zoom areas use the app's ZoomLayout type. The constructor accepts only
     * that class at these positions, so whatever builds the binding must supply it there.
     */
    @NonNull
    public final ZoomLayout zoomLayoutLeft;

    @NonNull
    public final ZoomLayout zoomLayoutRight;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView fpsText;

    @NonNull
    public final TextView volumeText;

    @NonNull
    public final TextView qualityText;

    @NonNull
    public final TextView modeText;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final Spinner qualitySpinner;

    @NonNull
    public final ImageView soundIcon;

    /**
     * The only field typed as SurfaceView; drawShape is held separately as the app's
     * SurfaceViewDrawShape.
     */
    @NonNull
    public final SurfaceView liveSurface;

    @NonNull
    public final RelativeLayout liveLayout;

    @NonNull
    public final ImageView loadingIcon;

    @NonNull
    public final TextView loadingText;

    /**
     * SpinKitView comes from the com.github.ybq SpinKit library, so that library must be on the
     * classpath for this class to load.
     */
    @NonNull
    public final SpinKitView loadingView;

    @NonNull
    public final RelativeLayout errorLayout;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final ImageButton errorButton;

    /**
     * These fields are Button rather than ImageButton, so they can show text, while the
     * ImageButton fields show only images.
     */
    @NonNull
    public final Button retryButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Button okButton;

    @NonNull
    public final Button helpButton;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final TextView deviceNameText;

    @NonNull
    public final TextView deviceIdText;

    @NonNull
    public final TextView deviceStatusText;

    @NonNull
    public final RelativeLayout deviceLayout;

    /**
     * Typed as the app's own SurfaceViewDrawShape widget, so its drawing methods are reachable
     * without a cast.
     */
    @NonNull
    public final SurfaceViewDrawShape drawShape;

    @NonNull
    public final RelativeLayout drawLayout;

    @NonNull
    public final RelativeLayout maskLayout;

    @NonNull
    public final RelativeLayout gridLayout;

    @NonNull
    public final LinearLayout gridControlLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RelativeLayout footerBarLayout;

    /**
     * Every view is passed by position, and many parameters share a type, such as TextView,
     * ImageButton and RelativeLayout. A caller that swaps two of the same type still compiles but
     * binds each field to the other view, so the parameter order and the caller's argument order
     * must stay in step.
     */
    protected ActivityLiveViewQ80WifiPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, ImageView logoImage, LinearLayout controlLayout, TextView statusText,
            RelativeLayout previewLayout, RelativeLayout overlayLayout, View touchView,
            ImageButton switchButton, View shadeView, TextView resolutionText, TextView bitrateText,
            TextView frameRateText, TextView signalText, TextView timeText, ImageButton snapshotButton,
            TextView nameText, RelativeLayout topBarLayout, ImageView topIcon,
            RelativeLayout bottomBarLayout, LinearLayout bottomControlLayout,
            ImageButton micButton, ImageButton speakerButton, TextView dateText,
            RelativeLayout containerLayout, ImageButton zoomInButton, ImageButton zoomOutButton,
            ImageButton resetButton, TextView networkText, RelativeLayout settingsLayout,
            ImageButton ptzUpButton, ImageButton ptzDownButton, TextView batteryText,
            RelativeLayout ptzLayout, ImageButton ptzLeftButton, ImageButton ptzRightButton,
            TextView wifiText, RelativeLayout alarmLayout, ImageButton alarmButton,
            ImageButton recordButton, TextView storageText, RelativeLayout storageLayout,
            ZoomLayout zoomLayoutLeft, ZoomLayout zoomLayoutRight, ImageView leftIcon,
            ImageView rightIcon, TextView fpsText, TextView volumeText, TextView qualityText,
            TextView modeText, TextView versionText, Spinner qualitySpinner, ImageView soundIcon,
            SurfaceView liveSurface, RelativeLayout liveLayout, ImageView loadingIcon,
            TextView loadingText, SpinKitView loadingView, RelativeLayout errorLayout,
            ImageView errorIcon, ImageButton errorButton, Button retryButton, Button cancelButton,
            Button confirmButton, Button okButton, Button helpButton, ImageView helpIcon,
            TextView deviceNameText, TextView deviceIdText, TextView deviceStatusText,
            RelativeLayout deviceLayout, SurfaceViewDrawShape drawShape, RelativeLayout drawLayout,
            RelativeLayout maskLayout, RelativeLayout gridLayout, LinearLayout gridControlLayout,
            TextView hintText, TextView tipText, TextView noticeText,
            LinearLayout footerLayout, TextView footerText, RelativeLayout footerBarLayout) {
        // ViewDataBinding must be set up first. It keeps the root view and the local field count,
        // which decides how many observable fields it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.controlLayout = controlLayout;
        this.statusText = statusText;
        this.previewLayout = previewLayout;
        this.overlayLayout = overlayLayout;
        this.touchView = touchView;
        this.switchButton = switchButton;
        this.shadeView = shadeView;
        this.resolutionText = resolutionText;
        this.bitrateText = bitrateText;
        this.frameRateText = frameRateText;
        this.signalText = signalText;
        this.timeText = timeText;
        this.snapshotButton = snapshotButton;
        this.nameText = nameText;
        this.topBarLayout = topBarLayout;
        this.topIcon = topIcon;
        this.bottomBarLayout = bottomBarLayout;
        this.bottomControlLayout = bottomControlLayout;
        this.micButton = micButton;
        this.speakerButton = speakerButton;
        this.dateText = dateText;
        this.containerLayout = containerLayout;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.resetButton = resetButton;
        this.networkText = networkText;
        this.settingsLayout = settingsLayout;
        this.ptzUpButton = ptzUpButton;
        this.ptzDownButton = ptzDownButton;
        this.batteryText = batteryText;
        this.ptzLayout = ptzLayout;
        this.ptzLeftButton = ptzLeftButton;
        this.ptzRightButton = ptzRightButton;
        this.wifiText = wifiText;
        this.alarmLayout = alarmLayout;
        this.alarmButton = alarmButton;
        this.recordButton = recordButton;
        this.storageText = storageText;
        this.storageLayout = storageLayout;
        this.zoomLayoutLeft = zoomLayoutLeft;
        this.zoomLayoutRight = zoomLayoutRight;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.fpsText = fpsText;
        this.volumeText = volumeText;
        this.qualityText = qualityText;
        this.modeText = modeText;
        this.versionText = versionText;
        this.qualitySpinner = qualitySpinner;
        this.soundIcon = soundIcon;
        this.liveSurface = liveSurface;
        this.liveLayout = liveLayout;
        this.loadingIcon = loadingIcon;
        this.loadingText = loadingText;
        this.loadingView = loadingView;
        this.errorLayout = errorLayout;
        this.errorIcon = errorIcon;
        this.errorButton = errorButton;
        this.retryButton = retryButton;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.okButton = okButton;
        this.helpButton = helpButton;
        this.helpIcon = helpIcon;
        this.deviceNameText = deviceNameText;
        this.deviceIdText = deviceIdText;
        this.deviceStatusText = deviceStatusText;
        this.deviceLayout = deviceLayout;
        this.drawShape = drawShape;
        this.drawLayout = drawLayout;
        this.maskLayout = maskLayout;
        this.gridLayout = gridLayout;
        this.gridControlLayout = gridControlLayout;
        this.hintText = hintText;
        this.tipText = tipText;
        this.noticeText = noticeText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        // After this last assignment every field is set, and none can change later because all are
        // final.
        this.footerBarLayout = footerBarLayout;
    }

    /**
     * Takes whatever component DataBindingUtil holds as its default, which is null unless the app
     * has set one, then delegates to the two-argument overload.
     */
    @NonNull
    public static ActivityLiveViewQ80WifiPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet the single-argument overload still goes through it, so removing it
     * would break that overload.
     */
    @Deprecated
    @NonNull
    public static ActivityLiveViewQ80WifiPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false attach flag mean the root is added to no view group and gets
        // no layout params from one. The caller must place the root view itself, for example with
        // setContentView(binding.getRoot()).
        return (ActivityLiveViewQ80WifiPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_view_q80_wifi_preview, null, false, component);
    }
}
