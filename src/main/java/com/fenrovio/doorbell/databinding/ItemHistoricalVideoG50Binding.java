/*
 * Declares public final handles for a history video item layout: a ConstraintLayout and a time
 * TextView. A generated subclass passes both to the protected constructor, which assigns them
 * once.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemHistoricalVideoG50Binding extends ViewDataBinding {
    /**
     * Holds the view mapped from cl_root, which is slot 1, not the inflated root in slot 0.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView timeText;
    protected ItemHistoricalVideoG50Binding(Object bindingComponent, View root, int localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView timeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.timeText = timeText;
    }

}
