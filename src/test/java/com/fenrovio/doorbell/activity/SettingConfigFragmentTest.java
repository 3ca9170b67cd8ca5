package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.idle;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.activity.HomeSteps.host;
import static com.fenrovio.doorbell.activity.HomeSteps.rowTexts;
import static com.fenrovio.doorbell.activity.HomeSteps.settingsPager;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingConfigFragmentTest {

    @Test
    public void thePagerShowsItsEntriesAndOpensTheirScreens() {
        FragmentActivity home = host();
        RecyclerView entries = settingsPager(home);
        assertEquals(Arrays.asList("My devices", "Clear cache", "Battery optimization", "About", "Account"), rowTexts(entries));

        entries.getChildAt(4).performClick();
        idle();
        open(home, SettingMainActivity.class);

        entries.getChildAt(3).performClick();
        idle();
        About about = open(home, About.class);
        assertEquals("Doorbell", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Version 1.6.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
