/*
 * Puts the setup-steps adapter in a RecyclerView on a bare activity with three empty
 * SelectDeviceBean items and checks that each gets a row. The third row (index 2) shows "3", so
 * rows are numbered from one, and it carries the fixed charging step as its title.
 */
package com.fenrovio.doorbell.add.adpter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.add.bean.SelectDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The setup steps of a device: a numbered row each. */
@RunWith(RobolectricTestRunner.class)
public class OperateDeviceAdapterTest {

    @Test
    public void eachStepHasItsNumberedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OperateDeviceAdapter(Arrays.asList(new SelectDeviceBean(), new SelectDeviceBean(), new SelectDeviceBean())));
        activity.setContentView(list);
        // The list has no children until measured and laid out, and 1920 pixels leaves room for
        // all three rows, so the child count is 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.device_num)).getText().toString());
        assertEquals("Fully charge the battery with Micro USB", ((TextView) list.getChildAt(2).findViewById(R.id.device_title)).getText().toString());
    }
}
