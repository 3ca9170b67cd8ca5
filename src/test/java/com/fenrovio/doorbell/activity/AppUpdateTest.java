/*
 * Checks the update prompt the login screen shows when the test server publishes an app version.
 * The prompt appears, with the version in its title and the release notes as its content, only
 * when the published version is newer than the running one. Versions are compared part by part,
 * not as digit strings. Each test puts the running version back in a finally block, so later
 * launches against the shared server see nothing newer.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** The update dialog (dialog_app_update) shown on the screen, if any. */
    static Dialog updateDialog() {
        // Shown dialogs stay in this list after they are dismissed, so only a dialog that is still
        // showing and holds the update layout's title view counts; with none, the method returns
        // null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.content_title) != null) return d;
        }
        return null;
    }

    @Test
    public void loginScreenShowsTheUpdateDialogOnlyForANewerVersion() {
        try {
            StartApp.server.publishApp("1.7.0", "Faster live view", false);
            Activity activity = StartApp.launch(2000);
            assertTrue(waitFor(() -> updateDialog() != null));
            TextView title = updateDialog().findViewById(R.id.content_title);
            assertEquals(activity.getString(R.string.app_need_upgrade) + "(1.7.0)", title.getText().toString());
            assertEquals("Faster live view", ((TextView) updateDialog().findViewById(R.id.content)).getText().toString());
        } finally {
            // The vendor publishing again the version the app runs: nothing newer.
            StartApp.server.publishApp(DoorbellApplication.mCurrentAPKVersionName, "", false);
        }
        // The first prompt is dismissed before relaunching; otherwise updateDialog would still
        // find it and the checks below would see the wrong dialog.
        updateDialog().dismiss();
        StartApp.launch(2000);
        // After the reset nothing newer is published, so waiting for a prompt must run out and
        // return false.
        assertFalse(waitFor(() -> updateDialog() != null));
        assertNull(updateDialog());
    }

    @Test
    public void aNewerVersionWithFewerDigitsIsOffered() {
        try {
            // 2.0 is newer than the running 1.6.0, though "20" is below "160".
            StartApp.server.publishApp("2.0", "New look", false);
            Activity activity = StartApp.launch(2000);
            assertTrue(waitFor(() -> updateDialog() != null));
            TextView title = updateDialog().findViewById(R.id.content_title);
            assertEquals(activity.getString(R.string.app_need_upgrade) + "(2.0)", title.getText().toString());
        } finally {
            // Restored even when an assertion fails, so the next launch against the shared server
            // sees no newer version.
            StartApp.server.publishApp(DoorbellApplication.mCurrentAPKVersionName, "", false);
        }
    }
}
