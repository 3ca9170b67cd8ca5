package com.fenrovio.doorbell.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The device list's two purchase entries, opened with the extras the device list passes. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    private Intent extras(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("DEVICE_EXTRA", new Device());
        intent.putExtra("DEVICE_ITEM_PURCHASE", true);
        intent.putExtra("DEVICE_FARMILY_PURCHASE", true);
        return intent;
    }

    @After
    public void playBack() {
        DoorbellApplication.isGooglePlayServiceAvailable = false;
    }

    @Test
    public void purchasePagesOpenAndNothingIsBoughtWithoutBilling() {
        DoorbellApplication.isGooglePlayServiceAvailable = true;
        PurchaseOnlineActivity online = Robolectric.buildActivity(PurchaseOnlineActivity.class,
                extras(PurchaseOnlineActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(online.isFinishing());
        assertEquals(View.VISIBLE, online.findViewById(R.id.online_purchase_content).getVisibility());

        // Play can't be reached here: a plan without billing details is not bought.
        online.startPurchase(new EKENSkuDetail(), "1.99", "$");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(online.getString(R.string.check_google_purchase), ShadowToast.getTextOfLatestToast());

        Intent h5 = extras(PurchaseServiceH5Activity.class);
        h5.putExtra("DEVICE_FARMILY_PURCHASE", false);
        h5.putExtra("DEVICE_DISCOUNT_PURCHASE", false);
        h5.putExtra("DEVICE_DISCOUNT_PURCHASE_URL", "");
        PurchaseServiceH5Activity page = Robolectric.buildActivity(PurchaseServiceH5Activity.class, h5).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        assertNotNull(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
