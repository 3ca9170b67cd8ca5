package com.fenrovio.doorbell.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenrovio.doorbell.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class GoogleMobileAdsConsentManagerTest {

    @Test
    public void asksForConsentOnceAndThenAllowsAds() {
        Activity activity = StartApp.launch(2000);
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.getInstance(activity);
        AtomicBoolean done = new AtomicBoolean();
        manager.requestConsentInfo(activity, error -> {
            assertNull(error);
            done.set(true);
        });
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(form);
        assertFalse(done.get());
        assertFalse(manager.canRequestAds());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.get());
        assertTrue(manager.canRequestAds());

        // The answer is kept: the next request shows no form and completes at once.
        done.set(false);
        manager.requestConsentInfo(activity, error -> done.set(true));
        assertTrue(done.get());
        assertTrue(manager.canRequestAds());
    }
}
