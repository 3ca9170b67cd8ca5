/*
 * Robolectric tests of the second history screen, which the app opens when the server refuses a
 * device's live view. refusedLiveView seeds a device with doorbell events some days back, stores a
 * clip and a cover for each, and then pushes a failed preview-start over the command socket so
 * that the home screen starts the history screen. The tests then check the list, the cover
 * downloads, the day dots, the two-week rows, the calendar, and playback. The fields are built
 * with nanoTime for every test, so each test has its own account and serial.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.startedScreen;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.communication.CMDCommunication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The second cloud history screen, which the command socket opens when a device can't stream. */
@RunWith(RobolectricTestRunner.class)
public class Historical2VideosForPlayOnlineTest {
    /**
     * JUnit makes a new instance for each test, so these are new for every test.
     */
    private final String email = "history2" + System.nanoTime() + "@example.com";
    private final String sn = "H2" + System.nanoTime();

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    /** A device with events (days ago) whose live view the server refuses: the app opens its history. */
    private Historical2VideosForPlayOnline refusedLiveView(int... daysAgo) throws Exception {
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, sn, "Gate");
        for (int days : daysAgo) {
            // days × 86,400,000 ms goes back that many whole days; 9 days is 777,600,000 ms before
            // now.
            String key = StartApp.server.recordEvent(sn, "doorbell", true, new Date(System.currentTimeMillis() - days * 86_400_000L), 8000, -1);
            // The clip is stored under the event's key and the cover under the same key with .mp4
            // changed to .jpg.
            StartApp.objectStore.put("events/" + key, ("clip " + key).getBytes());
            StartApp.objectStore.put("events/" + key.replace(".mp4", ".jpg"), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Activity home = open(login, Devices.class);
        // The socket report is only sent once the card is shown and the command socket is online,
        // so the app has the device and a connection to receive it on.
        assertTrue(waitFor(() -> deviceCard(home, "Gate") != null));
        assertTrue(waitFor(() -> StartApp.commands.online(email)));
        // An err_no of -1 on preview-start for this serial is the refusal that makes the app open
        // the history screen.
        StartApp.commands.deviceReport(email, new JSONObject().put("cmd", "preview-start").put("peer", sn).put("err_no", -1));
        assertTrue(waitFor(() -> startedScreen(home, Historical2VideosForPlayOnline.class)));
        return open(home, Historical2VideosForPlayOnline.class);
    }

    @Test
    public void aRefusedLiveViewShowsTodaysEventsWithTheirCovers() throws Exception {
        Historical2VideosForPlayOnline history = refusedLiveView(0);
        RecyclerView list = history.findViewById(R.id.recycle_view_video);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The adapter must exist before msgs is read; the cover counts as loaded once its state is
        // Downloaded.
        assertTrue(waitFor(() -> history.msgAdapter != null && history.msgs.get(0).getCoverDownloadState() == CoverDownloadState.Downloaded));
        // dot_7 marks today, the day of the only event.
        assertTrue(waitFor(() -> history.findViewById(R.id.dot_7).getVisibility() == View.VISIBLE));
        // The list is measured and laid out at 1080 × 1200 so that row 0 has a view holder to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.views).performClick();
        assertTrue(waitFor(() -> history.player != null && history.player.isPlaying()));
    }

    @Test
    public void anOlderWeekWithEventsShowsTwoRowsAndTheCalendarTakesTheirPlace() throws Exception {
        Historical2VideosForPlayOnline history = refusedLiveView(0, 9);
        // An event 9 days ago falls in an older week, so the second row of days becomes visible.
        assertTrue(waitFor(() -> history.daysViews2.getVisibility() == View.VISIBLE));
        // The older week's day with an event is marked in the first row.
        assertTrue(waitFor(() -> history.findViewById(R.id.dot_5).getVisibility() == View.VISIBLE));
        click(history, R.id.action_date_views);
        assertTrue(waitFor(() -> history.mCalendarViews.getVisibility() == View.VISIBLE));
        // The calendar takes the place of the first row of days and shows its next-month control.
        assertEquals(View.GONE, history.daysViews.getVisibility());
        assertEquals(View.VISIBLE, history.eventMonthNext.getVisibility());
        click(history, R.id.calendar_cancel);
        // Cancelling hides the calendar and brings back the two rows.
        assertTrue(waitFor(() -> history.mCalendarViews.getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, history.daysViews2.getVisibility());
        // The older week's day lists its event.
        click(history, R.id.day_views_5);
        // The US locale keeps the yyyy-MM-dd prefix in plain digits so it can match the start of
        // the event's time.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new Date(System.currentTimeMillis() - 9 * 86_400_000L));
        assertTrue(waitFor(() -> history.msgs.size() == 1 && history.msgs.get(0).getTime().startsWith(day)));
    }
}
