/*
 * Connects a MainMeFrag to the views of its inflated layout and wires its click handling, in the
 * style of a ButterKnife binding. The constructor finds each view by resource id under the given
 * root, writes nine of them into the fragment's fields, and attaches debouncing click listeners to
 * eleven views that forward to fragment methods. unbind reverses all of this by clearing the
 * fragment fields, detaching the listeners and dropping the held views, and it can succeed only
 * once per binding.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class MainMeFrag_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MainMeFrag target;

    /**
     * Views that carry click listeners are kept here so unbind can remove those listeners later,
     * whether or not the fragment also has a field for them.
     */
    private View drawerUpView;
    private View drawerScanView;
    private View clearCacheView;
    private View aboutView;
    private View userLogoutView;
    private View modifyPasswordView;
    private View batteryView;
    private View notifyMuteView;
    private View logoutView;
    private View myDevicesView;
    private View supportView;

    /**
     * Must run on the UI thread after a layout holding every id below has been inflated into
     * source; ButterKnife's Utils throws if an id is missing or a view is not of the requested
     * class, so dropping or retyping one of these views in the layout fails here at bind time.
     */
    @UiThread
    public MainMeFrag_ViewBinding(final MainMeFrag target, View source) {
        this.target = target;

        // The quoted description strings are used only in the exception message when a lookup
        // fails.
        target.dndContent = Utils.findRequiredViewAsType(source, R.id.dnd_content, "field 'dndContent'", TextView.class);
        target.dndImg = Utils.findRequiredViewAsType(source, R.id.dnd_img, "field 'dndImg'", ImageView.class);
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.drawer_msg_cache_size, "field 'mCacheSize'", TextView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.drawer_msg_email_tv, "field 'mEmail'", TextView.class);
        target.drawerEmailLayout = Utils.findRequiredViewAsType(source, R.id.drawer_msg_email, "field 'drawerEmailLayout'", RelativeLayout.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.userNameLogo = Utils.findRequiredViewAsType(source, R.id.user_name_logo, "field 'userNameLogo'", TextView.class);
        // drawer_up is both a field and a click target, so it is found once as a plain View, cast
        // for the field, and that same object gets the listener.
        View view = Utils.findRequiredView(source, R.id.drawer_up, "field 'drawerUp' and method 'uploadFile'");
        target.drawerUp = Utils.castView(view, R.id.drawer_up, "field 'drawerUp'", RelativeLayout.class);
        drawerUpView = view;
        // DebouncingOnClickListener ignores taps that arrive too soon after a previous handled
        // click, so a fast double tap does not run uploadFile twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_scan_layout, "field 'drawerScan' and method 'scanPage'");
        target.drawerScan = Utils.castView(view, R.id.drawer_scan_layout, "field 'drawerScan'", RelativeLayout.class);
        drawerScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanPage();
            }
        });
        // From here on the views are only click targets with no fragment field, so only the
        // listener-holding reference is stored.
        view = Utils.findRequiredView(source, R.id.drawer_msg_cache, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_about, "method 'about'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_user_logout, "method 'userLogOutClick'");
        userLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userLogOutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_modify_password, "method 'modifyPasswordClick'");
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyPasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_msg_battery, "method 'setBattery'");
        batteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBattery();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_notify_mute, "method 'setNotifyMute'");
        notifyMuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNotifyMute();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_my_devices, "method 'myDevice'");
        myDevicesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.drawer_support, "method 'mySupport'");
        supportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mySupport();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainMeFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the steps below makes any later call reach the exception above.
        this.target = null;

        // Nulling the fragment's view fields lets the discarded view tree be released instead of
        // staying reachable through the fragment.
        target.dndContent = null;
        target.dndImg = null;
        target.mCacheSize = null;
        target.mEmail = null;
        target.drawerEmailLayout = null;
        target.userNameTv = null;
        target.userNameLogo = null;
        target.drawerUp = null;
        target.drawerScan = null;

        // Each listener is removed before its view reference is dropped, because the anonymous
        // listeners capture the fragment and the view would otherwise keep calling into it.
        drawerUpView.setOnClickListener(null);
        drawerUpView = null;
        drawerScanView.setOnClickListener(null);
        drawerScanView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        userLogoutView.setOnClickListener(null);
        userLogoutView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        batteryView.setOnClickListener(null);
        batteryView = null;
        notifyMuteView.setOnClickListener(null);
        notifyMuteView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        myDevicesView.setOnClickListener(null);
        myDevicesView = null;
        supportView.setOnClickListener(null);
        supportView = null;
    }
}
