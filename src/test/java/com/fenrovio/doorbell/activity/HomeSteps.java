/*
 * Test helpers that read what the home screen is built from. One asks the app's request layer for
 * the signed-in account's devices and turns the reply into Device objects. The other reads the
 * first text of each row currently attached to a RecyclerView. Both are static, and the private
 * constructor keeps the class from being instantiated.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The home screen's parts as the device list builds them. */
final class HomeSteps {
    private HomeSteps() { }

    /** The signed-in account's devices as the home list loads them (id, serial, name), in the server's order. */
    static ArrayList<Device> homeDevices() throws Exception {
        // The callback may run on another thread, so its result passes through an AtomicReference:
        // the JSON reply when code is 0, otherwise the Integer code.
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.companion.getInstance().getDevicesAndCheckSession(RuntimeEnvironment.getApplication(), (code, data) -> answer.set(code == 0 ? data : code));
        assertTrue(waitFor(() -> answer.get() != null));
        // If the request failed, answer holds an Integer and this cast throws ClassCastException,
        // which fails the calling test.
        JSONArray list = ((JSONObject) answer.get()).getJSONObject("content").getJSONArray("list");
        ArrayList<Device> devices = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            Device d = new Device();
            d.setId(list.getJSONObject(i).getInt("device_id"));
            d.setSn(list.getJSONObject(i).getString("device_sn"));
            d.setName(list.getJSONObject(i).getString("name"));
            devices.add(d);
        }
        return devices;
    }

    /** The texts of a list's rows (each row's first text), top to bottom. */
    static ArrayList<String> rowTexts(RecyclerView list) {
        ArrayList<String> texts = new ArrayList<>();
        // Only attached child views are read, so rows scrolled out of view or not yet laid out are
        // missing; the order is the children's order.
        for (int i = 0; i < list.getChildCount(); i++) texts.add(firstText(list.getChildAt(i)));
        return texts;
    }

    /**
     * Depth-first search that returns the first TextView's text in child order, or null when the
     * subtree has none; an empty text still counts as found and stops the search.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
