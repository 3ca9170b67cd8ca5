/*
 * Binds a DeviceInfoFragment by looking up purchase_layout under the root view as a LinearLayout.
 * ButterKnife throws IllegalStateException naming field 'purchaseLayout' when that id is missing
 * or holds another view type.
 */
package com.fenrovio.doorbell.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrovio.doorbell.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
    public DeviceInfoFragment_ViewBinding(DeviceInfoFragment deviceInfoFragment, View view) {
        LinearLayout purchaseLayout = Utils.findRequiredViewAsType(view, R.id.purchase_layout, "field 'purchaseLayout'", LinearLayout.class);
        throw null;
    }

    @Override
    @CallSuper
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
