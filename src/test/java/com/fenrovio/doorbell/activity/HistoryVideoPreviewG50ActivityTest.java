/*
 * Robolectric test of a camera's today summary on its home card and the clip list that summary
 * opens. Two visitor events with stored clips and one delivery are recorded on the server. The
 * card's counts are checked, and its visitors area then opens a screen that lists only the two
 * visitors and starts playing the newest. A unique email and serial per instance keep the shared
 * server's data apart, and the command socket is disconnected after the test.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The clips of the visitors and deliveries a camera saw today, opened from its home card. */
@RunWith(RobolectricTestRunner.class)
public class HistoryVideoPreviewG50ActivityTest {
    private final String email = "g50" + System.nanoTime() + "@example.com";
    private final String sn = "G5" + System.nanoTime();

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    @Test
    public void todaysVisitorsPlayFromTheCard() throws Exception {
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, sn, "Door");
        for (int i = 0; i < 2; i++) {
            // i * 60_000L places the two visitors one minute apart, with i = 0 the newest. The
            // card counts the events whose last argument is 1 as visitors and the one with 0 as a
            // delivery.
            String key = StartApp.server.recordEvent(sn, "pir", false, new Date(System.currentTimeMillis() - i * 60_000L), 6000, 1);
            StartApp.objectStore.put("events/" + key, ("clip " + key).getBytes());
        }
        // No clip is stored for the delivery, and it must not appear in the visitors list.
        StartApp.server.recordEvent(sn, "pir", false, new Date(), 6000, 0); // a delivery
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> deviceCard(home, "Door") != null));
        View card = deviceCard(home, "Door");
        // The counts are read as soon as the card exists, without a wait, so they must already be
        // filled in when the card appears.
        assertEquals("2", ((TextView) card.findViewById(R.id.tv_visitors_count)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_delivered_count)).getText().toString());
        card.findViewById(R.id.visitors_layout).performClick();
        HistoryVideoPreviewG50Activity clips = open(home, HistoryVideoPreviewG50Activity.class);
        // The screen's title shows the visitors string, which confirms the card's visitors area
        // chose this list.
        assertEquals(clips.getString(R.string.item_visitors), ((TextView) clips.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = clips.findViewById(R.id.rcv);
        // Two rows, both visitors; the delivery recorded alongside them is left out.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The newest visitor plays at once: its cover goes when the clip runs.
        assertTrue(waitFor(() -> clips.findViewById(R.id.play_default_img).getVisibility() == View.GONE));
    }
}
