/*
 * Tests the cloud history screen against StartApp's stub server and object store. history() seeds
 * events of given ages, opens the home, taps the device card's History button and returns the
 * screen that opens. The tests then check list rows, the day strip and calendar, the type filters,
 * the error toast, playback from the object store, and saving and deleting checked events. The
 * shared command socket is disconnected after each test.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.deviceCard;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.shown;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.widget.ShowVideosDownloadDialog;
import com.fenrovio.doorbell.widget.SignCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The cloud history of a device, opened with the History button of its home card. */
@RunWith(RobolectricTestRunner.class)
public class HistoricalVideosForPlayOnlineTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own account and device
     * serial.
     */
    private final String email = "history" + System.nanoTime() + "@example.com";
    private final String sn = "HS" + System.nanoTime();

    @After
    public void closeSocket() {
        CMDCommunication.getInstance().disconnect();
    }

    /** Signs in an account with one device, lets the device record events, and opens its history from its card. */
    private HistoricalVideosForPlayOnline history(long... agoMillis) throws Exception {
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, sn, "Porch");
        for (long ago : agoMillis) {
            String key = StartApp.server.recordEvent(sn, ago == 0 ? "pir" : "doorbell", false, new Date(System.currentTimeMillis() - ago), 12000, -1);
            // The clip's bytes are "clip " plus the event key, so a playback test can compare a
            // cached file against them.
            StartApp.objectStore.put("events/" + key, ("clip " + key).getBytes());
        }
        Activity home = open(login, Devices.class);
        // The device list loads asynchronously, so the card may not exist right after the home
        // opens.
        assertTrue(waitFor(() -> deviceCard(home, "Porch") != null));
        deviceCard(home, "Porch").findViewById(R.id.item_history_go).performClick();
        return open(home, HistoricalVideosForPlayOnline.class);
    }

    /**
     * Counts adapter items rather than laid-out children, so it needs no layout pass.
     */
    private static int rows(Activity history) {
        return ((RecyclerView) history.findViewById(R.id.recycle_view2)).getAdapter().getItemCount();
    }

    private static void tapRow(Activity history, int index) {
        RecyclerView list = history.findViewById(R.id.recycle_view2);
        // A RecyclerView has no view holders until it is measured and laid out; rows outside the
        // 1200-pixel height would still have none, and the lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.views).performClick();
    }

    @Test
    public void todaysEventPlaysItsClipFromTheObjectStore() throws Exception {
        HistoricalVideosForPlayOnline history = history(0);
        // One event recorded today gives exactly one row.
        assertTrue(waitFor(() -> rows(history) == 1));
        // Today (the strip's last day) is marked as a day with events.
        assertTrue(waitFor(() -> history.findViewById(R.id.dot_7).getVisibility() == View.VISIBLE));
        tapRow(history, 0);
        assertTrue(waitFor(() -> history.player != null && history.player.isPlaying()));
        assertEquals(View.GONE, history.findViewById(R.id.play_default_img).getVisibility());
        // The clip played is written to a cache path derived from the current message, and its
        // bytes must equal what history() stored under that message's file name.
        File cached = new File(DoorbellFileOperator.getCacheMp4Path(history, history.currentMsg));
        assertArrayEquals(("clip " + history.currentMsg.getFileName()).getBytes(), Files.readAllBytes(cached.toPath()));
        // At the end of the 5-s clip the label shows its whole length.
        assertTrue(waitFor(() -> "00:05".equals(((TextView) history.findViewById(R.id.progress_tv)).getText().toString())));
        // The month's calendar shows today's number of events under it.
        click(history, R.id.action_date_views);
        // dayMarks collects every mark in the month, so a single "1" means only today has events,
        // and only one of them.
        assertTrue(waitFor(() -> dayMarks(history.findViewById(R.id.calendar)).equals(List.of("1"))));
    }

    @Test
    public void aDayStepOnTheCalendarLoadsTheMonthItLandsIn() throws Exception {
        HistoricalVideosForPlayOnline history = history(0);
        click(history, R.id.action_date_views);
        SignCalendar calendar = history.findViewById(R.id.calendar);
        TextView month = history.findViewById(R.id.calendar_date);
        // Steps from today; on a month's last day the label switches to the next month, and the
        // step back restores the current one.
        calendar.moveToNextDay();
        assertEquals(YearMonth.from(LocalDate.now().plusDays(1)).toString(), month.getText().toString());
        calendar.moveToPreviousDay();
        assertEquals(YearMonth.now().toString(), month.getText().toString());
    }

    /** The texts the calendar draws under its days. */
    private static List<String> dayMarks(View view) {
        // Walks the tree depth first: a RelativeLayout whose second child is a TextView counts as
        // a day cell and is not searched further, other groups are searched, and leaf views add
        // nothing.
        List<String> marks = new ArrayList<>();
        if (view instanceof RelativeLayout && ((RelativeLayout) view).getChildAt(1) instanceof TextView) {
            marks.add(((TextView) ((RelativeLayout) view).getChildAt(1)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) marks.addAll(dayMarks(((ViewGroup) view).getChildAt(i)));
        }
        return marks;
    }

    @Test
    public void typeFilterAndAnotherDayOfTheWeek() throws Exception {
        // A motion event now and a doorbell press one day earlier; only today's shows at first.
        HistoricalVideosForPlayOnline history = history(0, 86_400_000L);
        assertTrue(waitFor(() -> rows(history) == 1));
        // Today's event is a motion alert: the doorbell filter hides it.
        click(history, R.id.type_doorbell);
        // No wait is needed, because the filter acts on the list already loaded.
        assertEquals(0, rows(history));
        // Yesterday (the strip's sixth day) holds the doorbell's press.
        click(history, R.id.day_views_6);
        assertTrue(waitFor(() -> rows(history) == 1));
        // Switching the filter to motion hides yesterday's doorbell press, leaving no rows.
        click(history, R.id.type_pir);
        assertEquals(0, rows(history));
    }

    @Test
    public void aFailingServerSaysSo() throws Exception {
        HistoricalVideosForPlayOnline history = history(0);
        assertTrue(waitFor(() -> rows(history) == 1));
        // Only the day's list fails: the covers' credentials may still be on their way.
        StartApp.server.outageOn = "oss_get_files_v10";
        // The outage is switched on only around this click and switched off in finally, so later
        // tests get a working server.
        StartApp.server.outage.set(1);
        try {
            click(history, R.id.day_views_6);
            BooleanSupplier said = () -> history.getString(R.string.message_no_file).equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            // The second wait gives the toast more time if the first wait times out.
            assertTrue(waitFor(said) || waitFor(said));
            assertEquals(0, rows(history));
        } finally {
            StartApp.server.outage.set(0);
            StartApp.server.outageOn = "";
        }
    }

    @Test
    public void checkedEventsAreSavedToTheGalleryThenDeleted() throws Exception {
        // Two events a minute apart, both today, so both show as rows.
        HistoricalVideosForPlayOnline history = history(0, 60_000L);
        assertTrue(waitFor(() -> rows(history) == 2));
        // Enters select mode, whose bar the exit later hides.
        click(history, R.id.right_btn);
        click(history, R.id.delete);
        assertEquals(2, rows(history)); // nothing checked: nothing goes
        click(history, R.id.select_all);
        // Waits until every message reports 100 percent and has a file at its storage path.
        click(history, R.id.all_download);
        assertTrue(waitFor(() -> history.msgs.stream().allMatch(m -> m.getDownloadPro() == 100
                && new File(DoorbellFileOperator.getStorageMp4Path(m)).exists())));
        assertTrue(ShowVideosDownloadDialog.isDialogShowing());
        shown(android.app.Dialog.class).findViewById(R.id.exit_btn).performClick();
        // Closing the dialog also leaves select mode, so select mode must be entered again before
        // a row can be checked.
        assertTrue(!ShowVideosDownloadDialog.isDialogShowing() && history.findViewById(R.id.edit_views).getVisibility() == View.GONE);
        click(history, R.id.right_btn);
        tapRow(history, 0);
        // With row 0 checked, the second message is the one expected to survive the delete.
        String kept = history.msgs.get(1).getFileName();
        click(history, R.id.delete);
        assertTrue(waitFor(() -> rows(history) == 1 && history.msgs.get(0).getFileName().equals(kept)));
    }
}
