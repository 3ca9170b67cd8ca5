/*
 * Checks the settings header above the home screen's device list, for an account with no devices.
 * It checks the header's rows and their order, and the screens the Account and About rows open. It
 * also checks that Clear cache deletes files in the media cache folders while keeping the folders.
 * Each test signs in a new account named with nanoTime.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.settingsRows;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.activity.HomeSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The settings header over the device list, open on an account without devices. */
@RunWith(RobolectricTestRunner.class)
public class SettingConfigFragmentTest {

    @Test
    public void theHeaderRowsOpenTheirScreensByTouch() {
        Activity home = open(signedIn("settings" + System.nanoTime() + "@example.com"), Devices.class);
        RecyclerView entries = settingsRows(home);
        // The order matters, because tests tap rows by index: 0 is My devices, 1 Clear cache, 3
        // About and 4 Account.
        assertEquals(Arrays.asList("My devices", "Clear cache", "Battery optimization", "About", "Account"), rowTexts(entries));

        // The Account row opens SettingMainActivity.
        tap(home, entries.getChildAt(4));
        open(home, SettingMainActivity.class);

        tap(home, entries.getChildAt(3));
        About about = open(home, About.class);
        assertEquals("Doorbell", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Version 1.6.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheFoldersTheAppStoresMediaIn() throws Exception {
        Activity home = open(signedIn("cache" + System.nanoTime() + "@example.com"), Devices.class);
        // The paths are built from the app's cache path plus each folder's name from
        // DoorBellConfig.
        File cover = new File(CommentUtils.getCachePath(home) + DoorBellConfig.msgCoverDir, "event.jpg");
        File clip = new File(CommentUtils.getCachePath(home) + DoorBellConfig.videoCacheDir, "event.mp4");
        for (File f : new File[] {cover, clip}) {
            // The folders may not exist yet in a new cache, so they are created before the files
            // are written.
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[] {1, 2, 3});
        }

        tap(home, settingsRows(home).getChildAt(1));
        // Clear cache asks for confirmation first; idle then lets the clearing finish before the
        // files are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cover.exists());
        assertFalse(clip.exists());
        // Only the files are removed; the folder itself must remain.
        assertTrue(clip.getParentFile().isDirectory());
    }
}
