package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a camera, from the device list's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private final VendorHttpServer server = StartApp.server;
    private final String email = "add" + System.nanoTime() + "@example.com";

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    /** Home, then its add button: the add-device hub. */
    private Activity hub() {
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> home.findViewById(R.id.item_device_add) != null));
        click(home, R.id.item_device_add);
        return open(home, AddDevicesByAr.class);
    }

    @Test
    public void theCatalogueShowsTheServersDeviceTypesByGroup() throws Exception {
        server.offerDeviceType("Doorbell", "Doorbell D1", false);
        server.offerDeviceType("Monitor", "Camera M2", true);
        Activity hub = hub();
        click(hub, R.id.add_by_menu);
        Activity menu = open(hub, AddDevicesMenu.class);
        RecyclerView groups = menu.findViewById(R.id.rv_left);
        RecyclerView types = menu.findViewById(R.id.rv_right);
        assertTrue(waitFor(() -> groups.getAdapter().getItemCount() >= 2 && types.getAdapter().getItemCount() > 0));
        assertEquals("Doorbell", text(menu, R.id.tv_group_name));
        groups.getChildAt(1).findViewById(R.id.device_type_layout).performClick();
        assertTrue(waitFor(() -> "Monitor".equals(text(menu, R.id.tv_group_name))));
        assertTrue(waitFor(() -> types.getChildCount() > 0
                && "Camera M2".equals(((android.widget.TextView) types.getChildAt(0).findViewById(R.id.iv_child_name)).getText().toString())));
    }
}
