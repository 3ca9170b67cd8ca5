/*
 * Abstract binding that stores the layout's ViewPager2 in the final field pager; a subclass
 * locates the view and passes it, with the root, to the protected constructor.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class LayoutSettingVpBinding extends ViewDataBinding {


    @NonNull
    public final ViewPager2 pager;


    protected LayoutSettingVpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager2 pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
    }

}
