/*
 * Base binding for a layout that exposes a single TextView, label, assigned once in its protected
 * constructor.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemSettingVpLayoutBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView label;
    protected ItemSettingVpLayoutBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView label
    ) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

}
