/*
 * Receives global layout notifications from a view tree observer and ignores them.
 */
package com.fenrovio.doorbell.widget;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    @Override
    public void onGlobalLayout()
    {

    }

}
