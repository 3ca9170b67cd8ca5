package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.activity.AccountSteps.activatedAccount;
import static com.fenrovio.doorbell.activity.AccountSteps.loggedIn;
import static com.fenrovio.doorbell.activity.AccountSteps.open;
import static com.fenrovio.doorbell.activity.AccountSteps.started;
import static com.fenrovio.doorbell.activity.HomeSteps.homeDevices;
import static com.fenrovio.doorbell.activity.HomeSteps.host;
import static com.fenrovio.doorbell.activity.HomeSteps.rowTexts;
import static com.fenrovio.doorbell.activity.HomeSteps.settingsPager;
import static com.fenrovio.doorbell.activity.UserSteps.idle;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyDevicesActivityTest {

    @Test
    public void myDevicesListsTheAccountsDevicesAndOpensTheirSettings() throws Exception {
        String email = "mydevices1@example.com";
        activatedAccount(email, "secret1");
        loggedIn(email, "secret1");
        StartApp.server.addDevice(email, "SN-1", "Porch");
        StartApp.server.addDevice(email, "SN-2", "Yard");
        StartApp.server.addDevice("someone@example.com", "SN-3", "Not mine");
        DoorbellApplication.devices = homeDevices();

        FragmentActivity home = host();
        RecyclerView entries = settingsPager(home);
        entries.getChildAt(0).performClick();
        idle();
        MyDevicesActivity mine = open(home, MyDevicesActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        idle();
        assertEquals(Arrays.asList("Porch", "Yard"), rowTexts(list));

        list.getChildAt(1).performClick();
        idle();
        Device picked = started(mine).getParcelableExtra("DEVICE_EXTRA");
        assertEquals("SN-2", picked.getSn());
        open(mine, DeviceSettingNewActivity.class);
    }
}
