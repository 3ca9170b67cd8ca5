/*
 * Holds typed references to the views of the main_setting_info layout, so callers reach each one
 * through a field. The abstract class only stores the views: a subclass finds them in the inflated
 * hierarchy and passes them all to the protected constructor. The static inflate methods create
 * that hierarchy through ViewDataBinding.inflateInternal and cast the result back to this type.
 * Every field is public and final, so the set of views is fixed for the life of one binding, and
 * each inflate call yields a new binding with new views.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.fenrovio.doorbell.widget.VoiceBubbleSeekBar;
import com.fenrovio.doorbell.widget.view.ICloudCircleProgressView;

/**
 * Abstract with only a protected constructor, so other code outside the package and its subclasses
 * gets instances through the inflate methods below.
 */
public abstract class MainSettingInfoBinding extends ViewDataBinding {


    @NonNull
    public final TextView titleText;
    /**
     * Children added in code to the RelativeLayout fields need RelativeLayout.LayoutParams rules
     * to be placed relative to their siblings.
     */
    @NonNull
    public final RelativeLayout titleLayout;
    /**
     * switchToggle and alertSwitch are platform Switch views, while soundSwitch, vibrateSwitch,
     * nightSwitch and autoSwitch are SwitchCompat; both classes extend CompoundButton, so one
     * CompoundButton.OnCheckedChangeListener type can serve all six, but a cast to one class fails
     * on the other.
     */
    @NonNull
    public final Switch switchToggle;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final ImageView iconImage;
    /**
     * closeButton and backButton are ImageButtons, which extend ImageView and, unlike a plain
     * ImageView, are clickable and focusable by default.
     */
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ICloudCircleProgressView cloudProgress;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final RelativeLayout rowLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final ImageView chevronImage;
    @NonNull
    public final RelativeLayout footerLayout;
    /**
     * The LinearLayout fields stack their children in a single orientation; children added in code
     * take LinearLayout.LayoutParams, whose weight splits any leftover space.
     */
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView thumbImage;
    @NonNull
    public final RelativeLayout thumbLayout;
    @NonNull
    public final RelativeLayout stateLayout;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final RelativeLayout groupLayout;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final RelativeLayout privacyLayout;
    @NonNull
    public final Switch alertSwitch;
    @NonNull
    public final SwitchCompat soundSwitch;
    @NonNull
    public final SwitchCompat vibrateSwitch;
    @NonNull
    public final TextView modeText;
    @NonNull
    public final SwitchCompat nightSwitch;
    @NonNull
    public final TextView dndText;
    @NonNull
    public final RelativeLayout notifyLayout;
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView dateImage;
    @NonNull
    public final TextView weekText;
    @NonNull
    public final TextView repeatText;
    @NonNull
    public final ImageView enableImage;
    @NonNull
    public final SwitchCompat autoSwitch;
    @NonNull
    public final LinearLayout reminderLayout;
    @NonNull
    public final ImageView indicatorImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final RelativeLayout bannerLayout;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final RelativeLayout avatarLayout;
    @NonNull
    public final RelativeLayout infoLayout;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final RelativeLayout sectionLayout;
    @NonNull
    public final ImageView checkImage;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final TextView loadingLabel;
    @NonNull
    public final TextView percentText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final SpinKitView loadingView;
    /**
     * NestedScrollView, like ScrollView, accepts only one direct child and throws
     * IllegalStateException if a second is added, so extra content has to go inside that child.
     */
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout gridLayout;
    /**
     * recyclerView and historyList are separate RecyclerViews; each needs its own LayoutManager
     * and Adapter, and a RecyclerView with no LayoutManager lays out no items.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final ImageView seekImage;
    @NonNull
    public final VoiceBubbleSeekBar volumeSeekBar;
    @NonNull
    public final TextView volumeText;
    @NonNull
    public final RelativeLayout sliderLayout;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final RelativeLayout deviceLayout;
    @NonNull
    public final TextView deviceNameText;
    @NonNull
    public final RelativeLayout wifiLayout;
    @NonNull
    public final RelativeLayout networkLayout;
    @NonNull
    public final TextView signalText;
    @NonNull
    public final LinearLayout batteryLayout;
    @NonNull
    public final RelativeLayout chargeLayout;
    @NonNull
    public final ImageView batteryImage;
    @NonNull
    public final TextView batteryText;
    @NonNull
    public final TextView voltageText;
    @NonNull
    public final TextView currentText;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final RelativeLayout confirmLayout;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final ImageView okImage;
    @NonNull
    public final ImageView cancelImage;
    @NonNull
    public final TextView cancelText;
    /**
     * loadingBar is a platform ProgressBar, separate from the SpinKitView loadingView and from
     * cloudProgress; setProgress has a visible effect only while the bar is not indeterminate.
     */
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final TextView retryText;
    @NonNull
    public final TextView resetText;
    @NonNull
    public final TextView saveText;
    /**
     * saveButton is a Button, a TextView subclass, while saveText is a plain TextView; both take
     * click listeners, but only the Button is clickable by default.
     */
    @NonNull
    public final Button saveButton;
    @NonNull
    public final RelativeLayout bottomBarLayout;


    /**
     * Parameters are positional and many share a type, such as the many TextView arguments, so
     * swapping two of them in the subclass call still compiles but ties each field to the other's
     * view; the order here has to match the order the subclass passes.
     */
    protected MainSettingInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, RelativeLayout titleLayout, Switch switchToggle
        , RelativeLayout containerLayout, ImageView iconImage, ImageButton closeButton
        , ICloudCircleProgressView cloudProgress, RelativeLayout headerLayout, TextView nameText
        , TextView valueText, ImageView arrowImage, TextView summaryText
        , TextView statusText, TextView detailText, RelativeLayout rowLayout
        , TextView labelText, TextView hintText, RelativeLayout actionLayout
        , TextView captionText, ImageView chevronImage, RelativeLayout footerLayout
        , LinearLayout contentLayout, ImageView badgeImage, TextView durationText
        , ImageView thumbImage, RelativeLayout thumbLayout, RelativeLayout stateLayout
        , TextView versionText, TextView counterText, RelativeLayout groupLayout
        , LinearLayout listLayout, RelativeLayout toolbarLayout, LinearLayout topLayout
        , LinearLayout bottomLayout, ImageView leftImage, ImageView centerImage
        , ImageView rightImage, LinearLayout buttonLayout, ConstraintLayout rootLayout
        , ImageView logoImage, RelativeLayout privacyLayout, Switch alertSwitch
        , SwitchCompat soundSwitch, SwitchCompat vibrateSwitch, TextView modeText
        , SwitchCompat nightSwitch, TextView dndText, RelativeLayout notifyLayout
        , LinearLayout optionLayout, LinearLayout extraLayout, TextView timeText
        , ImageView dateImage, TextView weekText, TextView repeatText
        , ImageView enableImage, SwitchCompat autoSwitch, LinearLayout reminderLayout
        , ImageView indicatorImage, TextView subtitleText, TextView descText
        , TextView linkText, TextView moreText, RelativeLayout bannerLayout
        , TextView tagText, TextView nicknameText, RelativeLayout avatarLayout
        , RelativeLayout infoLayout, TextView phoneText, TextView emailText
        , RelativeLayout sectionLayout, ImageView checkImage, RelativeLayout progressLayout
        , TextView loadingLabel, TextView percentText, TextView sizeText
        , TextView speedText, SpinKitView loadingView, NestedScrollView scrollView
        , LinearLayout gridLayout, RecyclerView recyclerView, LinearLayout itemLayout
        , RelativeLayout emptyLayout, ImageView emptyImage, LinearLayout filterLayout
        , ImageView seekImage, VoiceBubbleSeekBar volumeSeekBar, TextView volumeText
        , RelativeLayout sliderLayout, RecyclerView historyList, RelativeLayout deviceLayout
        , TextView deviceNameText, RelativeLayout wifiLayout, RelativeLayout networkLayout
        , TextView signalText, LinearLayout batteryLayout, RelativeLayout chargeLayout
        , ImageView batteryImage, TextView batteryText, TextView voltageText
        , TextView currentText, ImageButton backButton, RelativeLayout confirmLayout
        , TextView confirmText, ImageView okImage, ImageView cancelImage
        , TextView cancelText, ProgressBar loadingBar, TextView retryText
        , TextView resetText, TextView saveText, Button saveButton
        , RelativeLayout bottomBarLayout
    ) {
        // The base constructor receives the root view, the count of observable fields and the
        // component, which is typed Object here.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored by reference with no null check, so a field points at the very
        // view instance found in the inflated hierarchy.
        this.titleText = titleText;
        this.titleLayout = titleLayout;
        this.switchToggle = switchToggle;
        this.containerLayout = containerLayout;
        this.iconImage = iconImage;
        this.closeButton = closeButton;
        this.cloudProgress = cloudProgress;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.valueText = valueText;
        this.arrowImage = arrowImage;
        this.summaryText = summaryText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
        this.hintText = hintText;
        this.actionLayout = actionLayout;
        this.captionText = captionText;
        this.chevronImage = chevronImage;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.badgeImage = badgeImage;
        this.durationText = durationText;
        this.thumbImage = thumbImage;
        this.thumbLayout = thumbLayout;
        this.stateLayout = stateLayout;
        this.versionText = versionText;
        this.counterText = counterText;
        this.groupLayout = groupLayout;
        this.listLayout = listLayout;
        this.toolbarLayout = toolbarLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.buttonLayout = buttonLayout;
        this.rootLayout = rootLayout;
        this.logoImage = logoImage;
        this.privacyLayout = privacyLayout;
        this.alertSwitch = alertSwitch;
        this.soundSwitch = soundSwitch;
        this.vibrateSwitch = vibrateSwitch;
        this.modeText = modeText;
        this.nightSwitch = nightSwitch;
        this.dndText = dndText;
        this.notifyLayout = notifyLayout;
        this.optionLayout = optionLayout;
        this.extraLayout = extraLayout;
        this.timeText = timeText;
        this.dateImage = dateImage;
        this.weekText = weekText;
        this.repeatText = repeatText;
        this.enableImage = enableImage;
        this.autoSwitch = autoSwitch;
        this.reminderLayout = reminderLayout;
        this.indicatorImage = indicatorImage;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.linkText = linkText;
        this.moreText = moreText;
        this.bannerLayout = bannerLayout;
        this.tagText = tagText;
        this.nicknameText = nicknameText;
        this.avatarLayout = avatarLayout;
        this.infoLayout = infoLayout;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.sectionLayout = sectionLayout;
        this.checkImage = checkImage;
        this.progressLayout = progressLayout;
        this.loadingLabel = loadingLabel;
        this.percentText = percentText;
        this.sizeText = sizeText;
        this.speedText = speedText;
        this.loadingView = loadingView;
        this.scrollView = scrollView;
        this.gridLayout = gridLayout;
        this.recyclerView = recyclerView;
        this.itemLayout = itemLayout;
        this.emptyLayout = emptyLayout;
        this.emptyImage = emptyImage;
        this.filterLayout = filterLayout;
        this.seekImage = seekImage;
        this.volumeSeekBar = volumeSeekBar;
        this.volumeText = volumeText;
        this.sliderLayout = sliderLayout;
        this.historyList = historyList;
        this.deviceLayout = deviceLayout;
        this.deviceNameText = deviceNameText;
        this.wifiLayout = wifiLayout;
        this.networkLayout = networkLayout;
        this.signalText = signalText;
        this.batteryLayout = batteryLayout;
        this.chargeLayout = chargeLayout;
        this.batteryImage = batteryImage;
        this.batteryText = batteryText;
        this.voltageText = voltageText;
        this.currentText = currentText;
        this.backButton = backButton;
        this.confirmLayout = confirmLayout;
        this.confirmText = confirmText;
        this.okImage = okImage;
        this.cancelImage = cancelImage;
        this.cancelText = cancelText;
        this.loadingBar = loadingBar;
        this.retryText = retryText;
        this.resetText = resetText;
        this.saveText = saveText;
        this.saveButton = saveButton;
        // After this last assignment every field is set, and because the fields are final none can
        // later be pointed at another view.
        this.bottomBarLayout = bottomBarLayout;
    }



    /**
     * Inflates the layout with the component returned by DataBindingUtil.getDefaultComponent() and attaches no
     * parent.
     */
    @NonNull
    public static MainSettingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // DataBindingUtil.getDefaultComponent() returns the component set with
        // setDefaultComponent, or null if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated overload for callers that pass a component explicitly; the one-argument overload
     * routes through it, so both produce the same kind of binding.
     */
    @Deprecated
    @NonNull
    public static MainSettingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // inflateInternal inflates R.layout.main_setting_info with no parent and attachToParent
        // false, so the returned root is detached and the caller has to add it to a view
        // hierarchy; with no parent, LayoutInflater builds no layout params from the root
        // element's layout_ attributes. The cast requires the binding created for this layout to
        // extend MainSettingInfoBinding and throws ClassCastException otherwise.
        return (MainSettingInfoBinding) ViewDataBinding.inflateInternal(inflater, com.fenrovio.doorbell.R.layout.main_setting_info, null, false, component);
    }
}
