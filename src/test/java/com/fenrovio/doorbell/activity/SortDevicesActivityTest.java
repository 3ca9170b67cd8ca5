/*
 * Checks that the device-ordering screen lets a row be dragged to a new place and that saving
 * keeps that order. Three devices are added on the test server for a signed-in user, and the
 * screen is built with homeDevices() as its intent extra. The first row is dragged to the end, the
 * right-hand button is pressed, and homeDevices() is read again once the screen finishes.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.drag;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static com.fenrovio.doorbell.activity.HomeSteps.homeDevices;
import static com.fenrovio.doorbell.activity.HomeSteps.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SortDevicesActivityTest {

    @Test
    public void draggingADeviceDownAndSavingKeepsTheNewOrder() throws Exception {
        String email = "sort1@example.com";
        signedIn(email);
        // The rows appear in the order the devices are added here, which is the starting order the
        // first assertion expects.
        StartApp.server.addDevice(email, "SN-A", "Front door");
        StartApp.server.addDevice(email, "SN-B", "Back door");
        StartApp.server.addDevice(email, "SN-C", "Garage");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortDevicesActivity.class)
                .putParcelableArrayListExtra(DoorbellApplication.intentDevicesAction, homeDevices());
        SortDevicesActivity sort = Robolectric.buildActivity(SortDevicesActivity.class, intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.recycle_view);
        // Lets pending work run before the rows are read, so the list has been laid out.
        idle();
        assertEquals(Arrays.asList("Front door", "Back door", "Garage"), rowTexts(list));

        // Moving position 0 to position 2 turns [Front door, Back door, Garage] into [Back door,
        // Garage, Front door], with the other rows shifting up one place.
        drag(list, 0, 2);
        assertEquals(Arrays.asList("Back door", "Garage", "Front door"), rowTexts(list));

        click(sort, R.id.btn_right);
        // The home list is read only after the screen is finishing, so the save has completed
        // before the order is checked.
        assertTrue(waitFor(sort::isFinishing));
        ArrayList<String> saved = new ArrayList<>();
        for (Device d : homeDevices()) saved.add(d.getSn());
        // Serials are compared rather than names, so the check follows the devices themselves:
        // SN-A now comes after SN-B and SN-C.
        assertEquals(Arrays.asList("SN-B", "SN-C", "SN-A"), saved);
    }
}
