/*
 * One call that gives the activity's status bar dark icons.
 */
package com.fenrovio.doorbell.sth;

import android.app.Activity;
import android.view.View;

/** The status bar of a screen with a light page: dark icons on it, as the other screens set inline. */
public class StatusBarUtils {
    public static void setStatusBar(Activity activity) {
        // setSystemUiVisibility replaces the decor view's whole flag set, so any flags set on it
        // earlier are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
