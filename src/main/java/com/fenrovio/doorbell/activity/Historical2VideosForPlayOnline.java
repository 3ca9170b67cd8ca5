/*
 * On creation the screen requests today's events, then sends the last-7-days and last-14-days
 * count requests, whose answers rebind the day rows through updateDayIndicators and
 * bindCalendarDays. rowDays maps each of the 14 cells to its yyyyMMdd date, so a cell tap, a
 * calendar pick and the first load all go through selectDay, which sets selectedDay, moves the
 * highlight and fetches that day's list. List answers that arrive after another day was picked are
 * dropped by comparing against selectedDay. Covers for the listed events are fetched only after
 * the list is shown, each once its endpoint's credentials arrive.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.adapter.Historical2MsgAdapter;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.DayEvent;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.Historical2Msg;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.databinding.ActivityHistorical2MsgsMediaplayerPlayOnlineBinding;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.SignCalendar;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cloud history of one device in the second layout, which the command socket opens when the
 * device can't stream a live view (DoorbellApplication.extraDeviceList): the last week's days with
 * their event counts (two weeks when the week before holds events too), a month calendar, the
 * day's events with covers fetched from the object store, and a player for the event tapped.
 */
public class Historical2VideosForPlayOnline extends CloudHistoryActivity {
    ActivityHistorical2MsgsMediaplayerPlayOnlineBinding binding;
    /**
     * Taken from the device list extra when that holds any device, else from DEVICE_EXTRA;
     * onCreate closes the screen when neither gives one.
     */
    Device device;
    /** The last 7 and the last 14 days as the server counts them, oldest first. */
    final List<DayEvent> dayEvents = new ArrayList<>();
    /**
     * Read by bindCalendarDays, whose first seven entries are the older week and decide whether
     * both rows show; once they do, it reads all 14 entries.
     */
    final List<DayEvent> monthEvents = new ArrayList<>();
    /** Whether the week before this one holds events, so that both weeks show. */
    boolean hasMultipleRecords;
    /** The days the two rows show (yyyyMMdd), the day shown, and its events. */
    final String[] rowDays = new String[14];
    /**
     * Compared against late list answers in selectDay and read as the calendar's year and month in
     * showCalendar; onCreate sets it before anything reads it.
     */
    String selectedDay;
    Historical2MsgAdapter msgAdapter;

    View eventMonthLast, eventMonthNext;
    LinearLayout daysViews, daysViews2, mCalendarViews;
    TextView mDateTitle, mVideoDate, mVideoCount;
    SignCalendar mCalendar;

    /**
     * Fixed to Locale.US so the formatted digits don't follow the device's locale and compare
     * equal to rowDays and the server's dates.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_historical2_msgs_mediaplayer_play_online);
        // Here the device list wins over DEVICE_EXTRA, and only its first device is used.
        ArrayList<Device> given = getIntent().getParcelableArrayListExtra(DoorbellApplication.extraDeviceList);
        device = given != null && !given.isEmpty() ? given.get(0) : getIntent().getParcelableExtra("DEVICE_EXTRA");
        // Every request below needs the device's serial, so the screen closes before any view is
        // bound.
        if (device == null) {
            finish();
            return;
        }
        eventMonthLast = findViewById(R.id.event_month_last);
        eventMonthNext = findViewById(R.id.event_month_next);
        daysViews = findViewById(R.id.days_views);
        daysViews2 = findViewById(R.id.days_views2);
        mCalendarViews = findViewById(R.id.calendar_views);
        mImageViewPlayImg = findViewById(R.id.play_default_img);
        mPlayOrPause = findViewById(R.id.play_pause);
        mDateTitle = findViewById(R.id.action_date);
        mVideoDate = findViewById(R.id.video_date);
        mVideoCount = findViewById(R.id.video_count);
        mCalendar = findViewById(R.id.calendar);
        mSF = findViewById(R.id.play_surface);
        ((TextView) findViewById(R.id.fl_img)).setText(device.getName());
        ((TextView) findViewById(R.id.action_device)).setText(device.getName());
        findViewById(R.id.action_views).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left_back).setOnClickListener(v -> finish());
        // The date header toggles: a tap while the calendar is visible hides it.
        findViewById(R.id.action_date_views).setOnClickListener(v -> showCalendar(mCalendarViews.getVisibility() != View.VISIBLE));
        findViewById(R.id.calendar_cancel).setOnClickListener(v -> showCalendar(false));
        eventMonthLast.setOnClickListener(v -> mCalendar.moveToPreviousMonth());
        eventMonthNext.setOnClickListener(v -> mCalendar.moveToNextMonth());
        findViewById(R.id.event_month_last2).setOnClickListener(v -> mCalendar.moveToPreviousMonth());
        findViewById(R.id.event_month_next2).setOnClickListener(v -> mCalendar.moveToNextMonth());
        // The calendar reports dates as yyyy-MM-dd; dropping the dashes gives the yyyyMMdd key
        // that rowDays and the server use.
        mCalendar.setOnCalendarClickListener((row, column, date) -> {
            showCalendar(false);
            selectDay(date.replace("-", ""));
        });
        mPlayOrPause.setOnClickListener(v -> playOrPause());
        // A cell does nothing on tap until a count callback has bound a date into rowDays for it.
        for (int i = 0; i < 14; i++) {
            final int index = i;
            findViewById(DAY_VIEWS[i]).setOnClickListener(v -> {
                if (rowDays[index] != null) selectDay(rowDays[index]);
            });
        }

        // The adapter is handed the msgs list itself, which selectDay refills in place before
        // notifying it.
        msgAdapter = new Historical2MsgAdapter(this, msgs, new Historical2MsgAdapter.OnItemClickCallBack() {
            @Override
            public void onItemSelect(HistoricalMsg item) {
                play(item);
            }

            @Override
            public void onDownload(HistoricalMsg item) {
                saveToGallery(item, msgAdapter);
            }

            @Override
            public void onShare(HistoricalMsg item) {
            }
        }, false, false);
        RecyclerView list = findViewById(R.id.recycle_view_video);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(msgAdapter);

        // Today's list is requested before the counts, so it can show before any row is bound; the
        // highlight loop in selectDay runs now while rowDays is still all null.
        selectDay(dayFormat.format(new java.util.Date()));
        // Each callback reaches the screen through its online field, set before its request goes
        // out.
        Historical2Last7DaysCallback week = new Historical2Last7DaysCallback();
        week.online = this;
        RequestManager.Companion.getInstance().getLast7DaysEventsForOSSDevice(this, device.getSn(), week);
        Historical2Last14DaysCallback twoWeeks = new Historical2Last14DaysCallback();
        twoWeeks.online = this;
        RequestManager.Companion.getInstance().getLast14DaysEventsForOSSDevice(this, device.getSn(), twoWeeks);
    }

    // ---- the day rows ----

    private static final int[] DAY_VIEWS = {R.id.day_views_1, R.id.day_views_2, R.id.day_views_3, R.id.day_views_4, R.id.day_views_5, R.id.day_views_6, R.id.day_views_7,
            R.id.day_views_8, R.id.day_views_9, R.id.day_views_10, R.id.day_views_11, R.id.day_views_12, R.id.day_views_13, R.id.day_views_14};
    /**
     * Entry i of DAY_VIEWS, DAY_TEXTS, DAY_BGS and DAY_DOTS belongs to the same cell; 0 to 6 form
     * the first row, 7 to 13 the second.
     */
    private static final int[] DAY_TEXTS = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7,
            R.id.day_8, R.id.day_9, R.id.day_10, R.id.day_11, R.id.day_12, R.id.day_13, R.id.day_14};
    private static final int[] DAY_BGS = {R.id.day_bg, R.id.day_bg_2, R.id.day_bg_3, R.id.day_bg_4, R.id.day_bg_5, R.id.day_bg_6, R.id.day_bg_7,
            R.id.day_bg8, R.id.day_bg_9, R.id.day_bg_10, R.id.day_bg_11, R.id.day_bg_12, R.id.day_bg_13, R.id.day_bg_14};
    private static final int[] DAY_DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6, R.id.dot_7,
            R.id.dot_8, R.id.dot_9, R.id.dot_10, R.id.dot_11, R.id.dot_12, R.id.dot_13, R.id.dot_14};

    /** Binds a day cell: its day of month, a dot when it holds events, greyed when its recordings expired. */
    private void bindDay(int cell, DayEvent event) {
        // Recording the date here is what makes the cell's tap listener act.
        rowDays[cell] = event.getDate();
        TextView text = findViewById(DAY_TEXTS[cell]);
        // An eight-character yyyyMMdd date shows as its day of month without a leading zero, so a
        // date ending in 07 shows 7; any other length shows the raw string.
        text.setText(event.getDate().length() == 8 ? String.valueOf(Integer.parseInt(event.getDate().substring(6))) : event.getDate());
        // Expired days show as disabled text; the cell itself stays tappable.
        text.setEnabled(!event.isExpire());
        findViewById(DAY_DOTS[cell]).setVisibility(event.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The highlight follows selectedDay, so a row bound after the user picked a day still
        // marks it.
        findViewById(DAY_BGS[cell]).setVisibility(event.getDate().equals(selectedDay) ? View.VISIBLE : View.INVISIBLE);
    }

    /** The last week in the first row, once the server counted it. */
    void updateDayIndicators() {
        // Once both weeks are bound, a late seven-day answer must not overwrite the first row;
        // fewer than seven entries means the reply had another length or failed before being fully
        // parsed.
        if (hasMultipleRecords || dayEvents.size() < 7) return;
        for (int i = 0; i < 7; i++) bindDay(i, dayEvents.get(i));
    }

    /** Both weeks in the two rows, the older first, when the older week holds events. */
    void bindCalendarDays() {
        // Recomputed on every call, so the flag reflects only the current monthEvents.
        hasMultipleRecords = false;
        // Only the older week decides: counts 0,0,2,0,0,0,0 in the first seven entries set the
        // flag, while events only in the recent week leave it false and the single row stays.
        for (int i = 0; i < 7 && i < monthEvents.size(); i++) hasMultipleRecords |= monthEvents.get(i).getCount() > 0;
        if (!hasMultipleRecords) return;
        // Indexes 7 to 13 fill the second row, so once the flag is set monthEvents must hold 14
        // entries.
        for (int i = 0; i < 14; i++) bindDay(i, monthEvents.get(i));
        // If the calendar is open at this moment, the second row's visibility is left as it is.
        if (mCalendarViews.getVisibility() != View.VISIBLE) daysViews2.setVisibility(View.VISIBLE);
    }

    /** The calendar takes the place of the day rows (and back), the day rows fading as it does. */
    private void showCalendar(boolean show) {
        // Showing fades the rows out from 1 to 0, hiding fades them back in, 150 ms either way.
        AlphaAnimation fade = show ? new AlphaAnimation(1f, 0f) : new AlphaAnimation(0f, 1f);
        fade.setDuration(150);
        if (show) {
            // The listener is handed the calendar container and the screen, and gets the fade's
            // start and end events.
            Historical2CalendarShownListener opened = new Historical2CalendarShownListener();
            opened.appendFooterView = mCalendarViews;
            opened.online = this;
            fade.setAnimationListener(opened);
            String day = selectedDay;
            // The calendar opens on the selected day's month, read from its yyyyMMdd digits:
            // positions 0 to 3 are the year, 4 to 5 the 1-based month.
            mCalendar.setYearMonth(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)));
        } else {
            Historical2CalendarHiddenListener closed = new Historical2CalendarHiddenListener();
            closed.appendFooterView = mCalendarViews;
            closed.online = this;
            fade.setAnimationListener(closed);
        }
        daysViews.startAnimation(fade);
    }

    // ---- the day's events ----

    void selectDay(String day) {
        // Set first so that answers for earlier selections, checked against it on return, are
        // dropped.
        selectedDay = day;
        for (int i = 0; i < 14; i++) {
            // Both rows are scanned, so a date present in either gets the highlight; a date in
            // neither clears every highlight.
            findViewById(DAY_BGS[i]).setVisibility(day.equals(rowDays[i]) ? View.VISIBLE : View.INVISIBLE);
        }
        // Needs at least eight characters, which every caller provides as yyyyMMdd.
        String shown = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
        mDateTitle.setText(shown);
        mVideoDate.setText(shown);
        // Only page 1 of the day's events is requested, with this device's serial as the filter.
        RequestManager.Companion.getInstance().getOSSFileFromServerV10(this, day, device.getSn(), 1, (code, o) -> {
            // Built in the callback and only swapped into msgs on the UI thread.
            List<HistoricalMsg> loaded = new ArrayList<>();
            // A failed code or null body leaves loaded empty, which shows as an empty list, a
            // count of 0 and the no-file toast.
            if (code == 0 && o != null) {
                Historical2Msg page = new Gson().fromJson(o.toString(), Historical2Msg.class);
                if (page.getContent() != null && page.getContent().getItems() != null) {
                    for (Historical2Msg.ContentDTO.ItemsDTO item : page.getContent().getItems()) loaded.add(HistoricalVideosForPlayOnline.toMsg(item));
                }
            }
            runOnUiThread(() -> {
                // A newer selectDay has run; showing this list would put another day's events
                // under the current title.
                if (!day.equals(selectedDay)) return;
                msgs.clear();
                msgs.addAll(loaded);
                msgAdapter.notifyDataSetChanged();
                mVideoCount.setText(getString(R.string.history_event_count, msgs.size()));
                if (msgs.isEmpty()) EUtils.showToastRes(this, R.string.message_no_file, Toast.LENGTH_SHORT);
                // Covers start only for the list that is actually shown.
                downloadCovers(loaded);
            });
        });
    }

    /** Each cover not cached yet is fetched on its own thread (Historical2CoverDownloadThread), with the credentials of its endpoint. */
    private void downloadCovers(List<HistoricalMsg> loaded) {
        for (HistoricalMsg msg : loaded) {
            // A non-null state means the cover is cached or already requested (toMsg marks cached
            // covers Downloaded), so each cover is started once.
            if (msg.getCoverDownloadState() != null) continue;
            msg.setCoverDownloadState(CoverDownloadState.Downloading);
            // The cover's folder is created before the download thread writes the file.
            new File(msg.getCoverPicPath()).getParentFile().mkdirs();
            // The thread starts only after the credential request succeeds; otherwise the state
            // stays Downloading, so later calls skip this event.
            HistoricalVideosForPlayOnline.withCredentials(this, msg,
                    () -> new Historical2CoverDownloadThread(this, msg, HistoricalVideosForPlayOnline.coverKey(msg)).start());
        }
    }
}
