package com.fenrovio.doorbell.widget.dialog;

import static com.fenrovio.doorbell.UserSteps.activatedAccount;
import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.loggedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.adapter.DeviceAssociationAdapter;
import com.fenrovio.doorbell.bean.AssociationDevice;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DialogDingDongTest {

    /** The chimes the server lists for a doorbell, read as MainDeviceListFrag.loadAssociations reads them. */
    static List<AssociationDevice> associations(Activity activity, String sn, List<String> boundSns) throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        RequestManager.companion.getInstance().getAssociatonDeviceList(activity, sn, (err, data) -> reply.set((JSONObject) data));
        assertTrue(waitFor(() -> reply.get() != null));
        JSONArray content = reply.get().getJSONArray("content");
        List<AssociationDevice> list = new ArrayList<>();
        for (int i = 0; i < content.length(); i++) {
            JSONObject item = content.getJSONObject(i);
            AssociationDevice device = new AssociationDevice();
            device.setDeviceSn(item.getString("device_sn"));
            device.setName(item.getString("name"));
            device.setChecked(item.getInt("is_bind") == 1);
            if (device.isChecked()) boundSns.add(device.getDeviceSn());
            list.add(device);
        }
        return list;
    }

    @Test
    public void listsTheAccountsChimesAndBindsTheCheckedOne() throws Exception {
        activatedAccount("ding@example.com", "Secret123");
        Activity activity = loggedIn("ding@example.com", "Secret123");
        StartApp.server.addDevice("ding@example.com", "DB01", "Front door");
        StartApp.server.addDevice("ding@example.com", "CH01", "Hall chime");
        StartApp.server.addDevice("ding@example.com", "CH02", "Kitchen chime");
        Device doorbell = new Device();
        doorbell.setSn("DB01");
        doorbell.setName("Front door");

        AtomicReference<String[]> action = new AtomicReference<>();
        AtomicReference<DialogDingDong> dialog = new AtomicReference<>();
        dialog.set(new DialogDingDong(activity, doorbell, new DeviceAssociationAdapter.OnItemClickCallBack() {
            @Override public void onDeviceAction(String udid, String sns) {
                dialog.get().dismiss();
                action.set(new String[]{udid, sns});
            }
            @Override public void onSelectionChanged(List<AssociationDevice> selectedDevices) { }
        }));
        dialog.get().show();
        List<String> bound = new ArrayList<>();
        List<AssociationDevice> listed = associations(activity, "DB01", bound);
        assertEquals(2, listed.size());
        assertTrue(bound.isEmpty());
        dialog.get().setDevices(listed, bound);
        idle();

        RecyclerView list = dialog.get().findViewById(R.id.rv_association);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View kitchen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.device_name)).getText().toString().equals("Kitchen chime")) kitchen = row;
        }
        kitchen.performClick();
        assertTrue(((CheckBox) kitchen.findViewById(R.id.device_check)).isChecked());
        dialog.get().findViewById(R.id.association_btn).performClick();
        assertFalse(dialog.get().isShowing());
        assertEquals("DB01", action.get()[0]);
        assertEquals("CH02", action.get()[1]);

        // What MainDeviceListFrag.bindAssociation sends; the server keeps it for the next listing.
        AtomicReference<Integer> err = new AtomicReference<>();
        RequestManager.companion.getInstance().associationDevice(activity, "DB01", action.get()[0], action.get()[1], (e, data) -> err.set(e));
        assertTrue(waitFor(() -> err.get() != null));
        assertEquals(0, (int) err.get());
        List<String> boundNow = new ArrayList<>();
        associations(activity, "DB01", boundNow);
        assertEquals(List.of("CH02"), boundNow);
    }

    @Test
    public void aDoorbellWithoutChimesShowsTheEmptyState() throws Exception {
        activatedAccount("lone@example.com", "Secret123");
        Activity activity = loggedIn("lone@example.com", "Secret123");
        StartApp.server.addDevice("lone@example.com", "DB09", "Back door");
        Device doorbell = new Device();
        doorbell.setSn("DB09");
        doorbell.setName("Back door");
        DialogDingDong dialog = new DialogDingDong(activity, doorbell, null);
        dialog.show();
        assertTrue(associations(activity, "DB09", new ArrayList<>()).isEmpty());
        dialog.showEmpty();
        idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.association_n_lt).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.association_btn).getVisibility());
        assertEquals(activity.getString(R.string.association_empty), ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
    }
}
