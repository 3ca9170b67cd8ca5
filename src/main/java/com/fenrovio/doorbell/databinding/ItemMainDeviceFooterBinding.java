/*
 * Base binding for a footer layout that exposes no views and only passes its arguments on to
 * ViewDataBinding.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemMainDeviceFooterBinding extends ViewDataBinding {
    protected ItemMainDeviceFooterBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

}
