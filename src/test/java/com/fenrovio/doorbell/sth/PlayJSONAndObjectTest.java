/*
 * Saves two reports for one serial: battery 80 with PIR 3, then battery 70 with no PIR. The stored
 * info must take the newer battery level and keep the earlier PIR, so a report lacking a key does
 * not clear it.
 */
package com.fenrovio.doorbell.sth;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the device reports leave in the kept device info. */
@RunWith(RobolectricTestRunner.class)
public class PlayJSONAndObjectTest {

    @Test
    public void aReportWithoutPirKeepsTheStoredPir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayJSONAndObject.saveDeviceInfo(app, "SN-1", new JSONObject().put("battery_level", 80).put("PIR", 3));
        PlayJSONAndObject.saveDeviceInfo(app, "SN-1", new JSONObject().put("battery_level", 70));
        assertEquals(3, PlayJSONAndObject.getDeviceInfo(app, "SN-1").getPIR());
        assertEquals(70, PlayJSONAndObject.getDeviceInfo(app, "SN-1").getBatteryLevel());
    }
}
