/*
 * Drives a filterable cloud-history list: the device filter (shownDevices) decides which serials
 * loadDay asks the server for, while the type filter (shownType) narrows dayMsgs into msgs without
 * a new request. selectedDay is the single day state; the week strip, the calendar, the device
 * filter and deletion all change it or a filter and then call loadDay, which redraws the strip and
 * fetches the day. Covers and clips come straight from the object store: withCredentials first
 * stores STS keys in DoorBellConfig, then client builds an OSSClient from them, so the credential
 * call must finish before fetch runs. Its static helpers also serve
 * Historical2VideosForPlayOnline.
 */
package com.fenrovio.doorbell.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.adapter.HistoricalMsgAdapter;
import com.fenrovio.doorbell.adapter.HistoricalMsgDeviceAdapter;
import com.fenrovio.doorbell.adapter.HistoricalMsgDownloadAdapter;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.Historical2Msg;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.databinding.ActivityHistoricalMsgsMediaplayerPlayOnlineBinding;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ShowVideosDownloadDialog;
import com.fenrovio.doorbell.widget.SignCalendar;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The cloud history of a device (the home card's History): a week strip and a month calendar
 * whose days that hold events are marked, a filter by device and by event type, the day's events
 * with their covers, and a player for the event tapped, whose clip is fetched from the object
 * store the device uploaded it to. Opened with the card's device (DEVICE_EXTRA) or a device list
 * (DoorbellApplication.extraDeviceList).
 */
public class HistoricalVideosForPlayOnline extends CloudHistoryActivity {
    ActivityHistoricalMsgsMediaplayerPlayOnlineBinding binding;
    /** The device the screen opened for, and the account's devices the filter offers. */
    Device device;
    /**
     * Falls back to the single opened device when the app holds no device list.
     */
    List<Device> devices = new ArrayList<>();
    /** The devices whose events show (all, or the one picked in the filter), and the type shown (null: all). */
    final List<Device> shownDevices = new ArrayList<>();
    TypeMode shownType;
    /** The day shown, and its events before and after the type filter. */
    Calendar selectedDay = Calendar.getInstance();
    /**
     * Holds the day's full answer; showMsgs rebuilds msgs from it, so a type change needs no new
     * request.
     */
    final List<HistoricalMsg> dayMsgs = new ArrayList<>();
    HistoricalMsgAdapter msgAdapter;
    /** The days of the week strip, oldest first (yyyyMMdd). */
    final String[] weekDays = new String[7];

    /** Whether the list is in its select mode (delete or save the events checked). */
    boolean editMode;
    TextView mTitle, mDateTitle, mDeviceTitle, mVideoDate, mVideoCount, mCalendarDate, mTimePro;
    ImageButton mTypeAll, mTypePhone, mTypePir, mTypeDoorbell;
    LinearLayout daysViews, mCalendarViews;
    RelativeLayout mCategoryViews;
    ProgressBar mProgress;
    SignCalendar mCalendar;

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Bound to the main looper so progressTask runs on the UI thread, where the progress views may
     * be touched.
     */
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * A single Runnable instance so removeCallbacks cancels exactly the pending tick.
     */
    private final Runnable progressTask = this::showProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_historical_msgs_mediaplayer_play_online);
        // Here DEVICE_EXTRA wins; the list's first device is the fallback, then the app's first
        // device.
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        ArrayList<Device> given = getIntent().getParcelableArrayListExtra(DoorbellApplication.extraDeviceList);
        if (device == null && given != null && !given.isEmpty()) device = given.get(0);
        // The filter offers every device the app knows, not only the one opened.
        if (DoorbellApplication.devices != null) devices.addAll(DoorbellApplication.devices);
        if (devices.isEmpty() && device != null) devices.add(device);
        if (device == null && !devices.isEmpty()) device = devices.get(0);
        if (device == null) {
            finish();
            return;
        }
        // Starting with every device means the first list covers all of them, even though the
        // title shows only the opened device's name.
        shownDevices.addAll(devices);
        bindViews();

        mTitle.setText(device.getName());
        msgAdapter = new HistoricalMsgAdapter(this, msgs, new HistoricalMsgAdapter.OnItemClickCallBack() {
            @Override
            public void onDownload(HistoricalMsg msg) {
                saveToGallery(msg, msgAdapter);
            }

            @Override
            public void onItemClick(HistoricalMsg msg) {
                // In select mode a tap toggles the check instead of playing.
                if (editMode) {
                    msg.setCheck(!msg.isCheck());
                    msgAdapter.notifyDataSetChanged();
                } else {
                    play(msg);
                }
            }

            @Override
            public void onShare(HistoricalMsg msg) {
            }
        }, false, false);
        RecyclerView list = findViewById(R.id.recycle_view2);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(msgAdapter);
        RecyclerView deviceList = findViewById(R.id.recycle_view_devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // selectDevice receives the row position, where position 0 means all devices.
        deviceList.setAdapter(new HistoricalMsgDeviceAdapter(this, devices, this::selectDevice));

        // A calendar tap closes it and, if its yyyy-MM-dd string parses, makes that the selected
        // day; an unparsable string leaves the selection and list unchanged.
        mCalendar.setOnCalendarClickListener((row, column, date) -> {
            mCalendarViews.setVisibility(View.GONE);
            try {
                selectedDay.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (java.text.ParseException e) {
                return;
            }
            loadDay();
        });
        // Paging the calendar to another month asks for that month's marks.
        mCalendar.setOnCalendarDateChangedListener((year, month, day) -> loadMonthMarks(year, month));
        // The strip is bound first so the dots answer and the first list land on the same seven
        // cells.
        bindWeekDays();
        loadWeekDots();
        loadDay();
    }

    /**
     * Binds views and wires every click; onCreate calls it before reading any of these fields.
     */
    private void bindViews() {
        mTitle = findViewById(R.id.more);
        mDateTitle = findViewById(R.id.action_date);
        mDeviceTitle = findViewById(R.id.action_device);
        mVideoDate = findViewById(R.id.video_date);
        mVideoCount = findViewById(R.id.video_count);
        mCalendarDate = findViewById(R.id.calendar_date);
        mTimePro = findViewById(R.id.progress_tv);
        mImageViewPlayImg = findViewById(R.id.play_default_img);
        mPlayOrPause = findViewById(R.id.play_pause);
        mTypeAll = findViewById(R.id.type_all);
        mTypePhone = findViewById(R.id.type_phone);
        mTypePir = findViewById(R.id.type_pir);
        mTypeDoorbell = findViewById(R.id.type_doorbell);
        daysViews = findViewById(R.id.days_views);
        mCalendarViews = findViewById(R.id.calendar_views);
        mCategoryViews = findViewById(R.id.category_views);
        mProgress = findViewById(R.id.progressbar);
        mCalendar = findViewById(R.id.calendar);
        mSF = findViewById(R.id.play_surface);

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mPlayOrPause.setOnClickListener(v -> playOrPause());
        findViewById(R.id.download).setOnClickListener(v -> saveToGallery(currentMsg, msgAdapter));
        findViewById(R.id.action_date_views).setOnClickListener(v -> showCalendar());
        findViewById(R.id.calendar_cancel).setOnClickListener(v -> mCalendarViews.setVisibility(View.GONE));
        findViewById(R.id.event_month_last2).setOnClickListener(v -> mCalendar.moveToPreviousMonth());
        findViewById(R.id.event_month_next2).setOnClickListener(v -> mCalendar.moveToNextMonth());
        findViewById(R.id.action_device_views).setOnClickListener(v -> mCategoryViews.setVisibility(View.VISIBLE));
        findViewById(R.id.category_cancel).setOnClickListener(v -> mCategoryViews.setVisibility(View.GONE));
        mTypeAll.setOnClickListener(v -> selectType(null));
        mTypePhone.setOnClickListener(v -> selectType(TypeMode.Phone));
        mTypePir.setOnClickListener(v -> selectType(TypeMode.PIR));
        mTypeDoorbell.setOnClickListener(v -> selectType(TypeMode.Doorbell));
        // All types starts selected, matching shownType's initial null.
        mTypeAll.setSelected(true);
        findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
        // The right button toggles select mode; setEditMode also unchecks every event of the day.
        findViewById(R.id.right_btn).setOnClickListener(v -> setEditMode(!editMode));
        findViewById(R.id.select_all).setOnClickListener(v -> selectAll());
        findViewById(R.id.delete).setOnClickListener(v -> deleteChecked());
        findViewById(R.id.all_download).setOnClickListener(v -> downloadChecked());
        int[] dayIds = {R.id.day_views_1, R.id.day_views_2, R.id.day_views_3, R.id.day_views_4, R.id.day_views_5, R.id.day_views_6, R.id.day_views_7};
        for (int i = 0; i < dayIds.length; i++) {
            final int index = i;
            // Each cell selects by its index into weekDays, which bindWeekDays refreshes on every
            // load.
            findViewById(dayIds[i]).setOnClickListener(v -> selectWeekDay(index));
        }
    }

    // ---- days ----

    private static final int[] DAY_TEXTS = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6, R.id.day_7};
    private static final int[] DAY_BGS = {R.id.day_bg, R.id.day_bg_2, R.id.day_bg_3, R.id.day_bg_4, R.id.day_bg_5, R.id.day_bg_6, R.id.day_bg_7};
    private static final int[] DAY_DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6, R.id.dot_7};

    /** The week strip shows the last seven days, today last; the day shown is highlighted. */
    private void bindWeekDays() {
        // Starting six days back makes the seventh cell today: on the 10th of a month the cells
        // show 4 through 10.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        // The selected day may lie outside this week; then no cell is highlighted.
        String shown = dayFormat.format(selectedDay.getTime());
        for (int i = 0; i < 7; i++) {
            weekDays[i] = dayFormat.format(day.getTime());
            ((TextView) findViewById(DAY_TEXTS[i])).setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            findViewById(DAY_BGS[i]).setVisibility(weekDays[i].equals(shown) ? View.VISIBLE : View.INVISIBLE);
            // Calendar.add rolls over month and year ends, so a 31st plus one day gives the 1st of
            // the next month.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDateTitle.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDay.getTime()));
    }

    private void selectWeekDay(int index) {
        try {
            // On a parse error the selection and list stay as they were.
            selectedDay.setTime(dayFormat.parse(weekDays[index]));
        } catch (java.text.ParseException e) {
            return;
        }
        loadDay();
    }

    /** A dot under each day of the strip on which the device recorded something. */
    private void loadWeekDots() {
        RequestManager.Companion.getInstance().getLast7DaysEventsForOSSDevice(this, device.getSn(), (code, o) -> {
            // A failed or empty answer leaves the dots as they were.
            if (code != 0 || o == null) return;
            try {
                // getJSONArray throws when content is missing; that and a bad cast are logged, and
                // no dots change.
                JSONArray days = ((JSONObject) o).getJSONArray("content");
                runOnUiThread(() -> showWeekDots(days));
            } catch (Exception e) {
                LogUtil.printException(e);
            }
        });
    }

    private void showWeekDots(JSONArray days) {
        // Entry i drives cell i, so the reply is read as oldest first like weekDays; entries past
        // seven are ignored.
        for (int i = 0; i < days.length() && i < 7; i++) {
            // Each entry is a bracketed, comma-separated string; the brackets are stripped and the
            // fields split.
            String[] day = days.optString(i).replace("[", "").replace("]", "").split(",");
            // Any count other than the string 0 marks the day: [d,3] gives a dot, while [d,0] and
            // [d] give none.
            boolean has = day.length > 1 && !"0".equals(day[1].trim());
            findViewById(DAY_DOTS[i]).setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showCalendar() {
        mCalendarViews.setVisibility(View.VISIBLE);
        // Calendar.MONTH is 0-based; adding 1 gives the 1-based month the calendar and the count
        // request expect.
        mCalendar.setYearMonth(selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH) + 1);
        loadMonthMarks(selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH) + 1);
    }

    /** Marks the days of a month (1-based) on which the device recorded something, with their number of events. */
    private void loadMonthMarks(int year, int month) {
        // The header shows year-month with a dash; the request key is the same zero-padded digits
        // without it, so month 5 is sent as 05 after the four-digit year.
        mCalendarDate.setText(String.format(Locale.US, "%04d-%02d", year, month));
        RequestManager.Companion.getInstance().getOSSFileCountDaysV4(this, String.format(Locale.US, "%04d%02d", year, month), device.getSn(), (code, o) -> {
            if (code != 0 || o == null) return;
            try {
                JSONArray days = ((JSONObject) o).getJSONArray("content");
                List<String> dates = new ArrayList<>();
                // counts[i] belongs to dates[i]; both keep the server's order.
                int[] counts = new int[days.length()];
                for (int i = 0; i < days.length(); i++) {
                    String[] day = days.getString(i).replace("[", "").replace("]", "").split(","); // [yyyyMMdd,count]
                    String d = day[0].trim();
                    // The server's yyyyMMdd is rewritten as yyyy-MM-dd, the form the calendar
                    // reports back on a tap.
                    dates.add(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8));
                    // One malformed entry aborts the whole month: the catch logs it and no marks
                    // change.
                    counts[i] = Integer.parseInt(day[1].trim());
                }
                runOnUiThread(() -> {
                    // The previous month's marks are cleared before the new ones are set.
                    mCalendar.clearMarkedDates();
                    mCalendar.setMarkedDates(dates, counts);
                });
            } catch (Exception e) {
                LogUtil.printException(e);
            }
        });
    }

    // ---- filters ----

    private void selectDevice(int position) {
        shownDevices.clear();
        // Position 0 is the all-devices row, so device rows are offset by one: position 3 picks
        // devices.get(2).
        if (position == 0) {
            shownDevices.addAll(devices);
            mDeviceTitle.setText(R.string.message_all_device);
        } else {
            shownDevices.add(devices.get(position - 1));
            mDeviceTitle.setText(devices.get(position - 1).getName());
        }
        mCategoryViews.setVisibility(View.GONE);
        // The device filter changes which serials the server is asked for, so the day is reloaded.
        loadDay();
    }

    private void selectType(TypeMode type) {
        // The type filter is applied locally to dayMsgs; no request is made.
        shownType = type;
        mTypeAll.setSelected(type == null);
        mTypePhone.setSelected(type == TypeMode.Phone);
        mTypePir.setSelected(type == TypeMode.PIR);
        mTypeDoorbell.setSelected(type == TypeMode.Doorbell);
        showMsgs();
    }

    // ---- the day's events ----

    /** Asks the server for the shown day's events of the shown devices. */
    void loadDay() {
        // Redraws the strip first so its highlight and date header match selectedDay before the
        // answer arrives.
        bindWeekDays();
        StringBuilder sns = new StringBuilder();
        // Serials are joined by commas with none leading, so devices A, B and C give A,B,C.
        for (Device d : shownDevices) sns.append(sns.length() == 0 ? "" : ",").append(d.getSn());
        // Captured as a string so the reply can be checked against the day selected when it
        // arrives.
        String date = dayFormat.format(selectedDay.getTime());
        RequestManager.Companion.getInstance().getOSSFileFromServerV10(this, date, sns.toString(), 1, (code, o) -> {
            List<HistoricalMsg> loaded = new ArrayList<>();
            if (code == 0 && o != null) {
                Historical2Msg page = new Gson().fromJson(o.toString(), Historical2Msg.class);
                if (page.getContent() != null && page.getContent().getItems() != null) {
                    for (Historical2Msg.ContentDTO.ItemsDTO item : page.getContent().getItems()) loaded.add(toMsg(item));
                }
            }
            runOnUiThread(() -> {
                // Drops an answer for a day that is no longer selected.
                if (!date.equals(dayFormat.format(selectedDay.getTime()))) return;
                dayMsgs.clear();
                dayMsgs.addAll(loaded);
                showMsgs();
                // The toast shows only on a failed code; an empty success shows an empty list and
                // a count of 0.
                if (code != 0) EUtils.showToastRes(this, R.string.message_no_file, Toast.LENGTH_SHORT);
                downloadCovers(loaded);
            });
        });
    }

    /** An event as the server lists it; its time is read from its object key (…/yyyyMMddHHmmss.ext). */
    static HistoricalMsg toMsg(Historical2Msg.ContentDTO.ItemsDTO item) {
        HistoricalMsg msg = new HistoricalMsg();
        msg.setDeviceSn(item.getDeviceSn());
        msg.setDeviceName(item.getDeviceName());
        msg.setBucket(item.getBucket());
        msg.setEndpoint(item.getEndpoint());
        msg.setOssFromId(item.getOssFromId());
        msg.setFileName(item.getFileName());
        msg.setAccept(item.getAccept());
        // A missing duration counts as 0.
        msg.setDuration(item.getDuration() == null ? 0 : item.getDuration());
        // Only the value 1 counts as expired.
        msg.setExpire(item.getExpire() == 1);
        // Any type other than pir or wifi, including null, counts as Doorbell.
        msg.setType("pir".equals(item.getType()) ? TypeMode.PIR : "wifi".equals(item.getType()) ? TypeMode.Phone : TypeMode.Doorbell);
        String name = item.getFileName().substring(item.getFileName().lastIndexOf('/') + 1);
        // The 14 leading digits yyyyMMddHHmmss become yyyy-MM-dd HH:mm:ss.
        msg.setTime(name.substring(0, 4) + "-" + name.substring(4, 6) + "-" + name.substring(6, 8) + " "
                + name.substring(8, 10) + ":" + name.substring(10, 12) + ":" + name.substring(12, 14));
        // A cover already on disk is marked Downloaded, so downloadCovers skips it.
        if (new File(msg.getCoverPicPath()).exists()) msg.setCoverDownloadState(CoverDownloadState.Downloaded);
        return msg;
    }

    private void showMsgs() {
        msgs.clear();
        // A null shownType keeps every event; otherwise only events of that type.
        for (HistoricalMsg m : dayMsgs) if (shownType == null || m.getType() == shownType) msgs.add(m);
        // Events brought in by a reload take the current select mode.
        for (HistoricalMsg m : msgs) m.setEditMode(editMode);
        msgAdapter.notifyDataSetChanged();
        mVideoDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDay.getTime()));
        mVideoCount.setText(getString(R.string.history_event_count, msgs.size()));
    }

    // ---- select, delete, save ----

    private void setEditMode(boolean on) {
        editMode = on;
        msgAdapter.setMultiSelect(on);
        // Entering or leaving select mode clears every check of the day, including events hidden
        // by the type filter.
        for (HistoricalMsg m : dayMsgs) {
            m.setEditMode(on);
            m.setCheck(false);
        }
        findViewById(R.id.edit_views).setVisibility(on ? View.VISIBLE : View.GONE);
        msgAdapter.notifyDataSetChanged();
    }

    private List<HistoricalMsg> checkedMsgs() {
        List<HistoricalMsg> checked = new ArrayList<>();
        // Only events in msgs count, so events hidden by the type filter are never deleted or
        // saved from here.
        for (HistoricalMsg m : msgs) if (m.isCheck()) checked.add(m);
        return checked;
    }

    /** Checks every event shown, or none when all are checked already. */
    private void selectAll() {
        // all is also true when msgs is empty (0 equals 0), which then only sets the icon to
        // unchecked.
        boolean all = checkedMsgs().size() == msgs.size();
        for (HistoricalMsg m : msgs) m.setCheck(!all);
        ((ImageButton) findViewById(R.id.select_all)).setImageResource(all ? R.mipmap.his_item_uncheck : R.mipmap.his_item_check);
        msgAdapter.notifyDataSetChanged();
    }

    /** Deletes the checked events from the cloud, then lists the day again. */
    private void deleteChecked() {
        List<HistoricalMsg> checked = checkedMsgs();
        if (checked.isEmpty()) {
            EUtils.showToastRes(this, R.string.history_none_checked, Toast.LENGTH_SHORT);
            return;
        }
        StringBuilder keys = new StringBuilder();
        // The object keys of the checked events, joined by commas.
        for (HistoricalMsg m : checked) keys.append(keys.length() == 0 ? "" : ",").append(m.getFileName());
        RequestManager.Companion.getInstance().deleteOssFileFromServer(this, keys.toString(), (code, o) -> runOnUiThread(() -> {
            // On failure the list and select mode stay as they were.
            if (code != 0) return;
            // The player is stopped if its clip is among those deleted.
            if (checked.contains(currentMsg)) stopPlayer();
            setEditMode(false);
            loadDay();
        }));
    }

    /** Saves the checked events' clips to the gallery, their progress in a dialog that its button closes. */
    private void downloadChecked() {
        List<HistoricalMsg> checked = checkedMsgs();
        if (checked.isEmpty()) {
            EUtils.showToastRes(this, R.string.history_none_checked, Toast.LENGTH_SHORT);
            return;
        }
        HistoricalMsgDownloadAdapter progress = new HistoricalMsgDownloadAdapter(this, checked);
        // The dialog's button only closes it and leaves select mode; nothing here cancels
        // downloads already started.
        ShowVideosDownloadDialog.showDialog(this, progress, () -> {
            ShowVideosDownloadDialog.dismissDialog();
            setEditMode(false);
        });
        // The gallery folder is created before any copy into it.
        new File(DoorBellConfig.storageDcimDir).mkdirs();
        for (HistoricalMsg msg : checked) {
            msg.setDownloadPro(0);
            // A clip already cached and non-empty is copied at once; otherwise it is fetched into
            // the cache with no header, then copied.
            File clip = new File(DoorbellFileOperator.getCacheMp4Path(this, msg));
            Runnable save = () -> {
                DoorbellFileOperator.copyToGallery(this, clip, new File(DoorbellFileOperator.getStorageMp4Path(msg)));
                msg.setDownloadPro(100);
                progress.notifyDataSetChanged();
                msgAdapter.notifyDataSetChanged();
            };
            if (clip.exists() && clip.length() > 0) save.run();
            else withCredentials(this, msg, () -> fetch(this, msg, msg.getFileName(), clip, new byte[0], save, () -> currentMsg));
        }
    }

    // ---- covers and clips from the object store ----

    /** The storage credentials of an event's endpoint (STS), then the work that needs them. */
    static void withCredentials(android.content.Context context, HistoricalMsg msg, Runnable then) {
        // The numeric ossFromId is sent as its string form.
        RequestManager.Companion.getInstance().getOSSToken(context, msg.getEndpoint(), msg.getOssFromId() + "", (code, o) -> {
            if (code != 0 || o == null) return;
            JSONObject content = ((JSONObject) o).optJSONObject("content");
            if (content == null) return;
            DoorBellConfig.accountName = content.optString("AccessKeyId");
            DoorBellConfig.accountPassword = content.optString("AccessKeySecret");
            DoorBellConfig.appToken = content.optString("SecurityToken");
            then.run();
        });
    }

    static OSSClient client(android.content.Context context, HistoricalMsg msg) {
        // A new client per object, built from whatever credentials DoorBellConfig holds at that
        // moment.
        return new OSSClient(context.getApplicationContext(), msg.getEndpoint(),
                new OSSStsTokenCredentialProvider(DoorBellConfig.accountName, DoorBellConfig.accountPassword, DoorBellConfig.appToken));
    }

    /** Fetches an object of the event's bucket into a file (with a header in front, or none), then runs done on the screen; a failure says so while the event is the one shown. */
    static void fetch(BaseActivity screen, HistoricalMsg msg, String key, File into, byte[] header, Runnable done, java.util.function.Supplier<HistoricalMsg> shown) {
        // The target folder must exist, or FileOutputStream fails to open the file.
        into.getParentFile().mkdirs();
        client(screen, msg).asyncGetObject(new GetObjectRequest(msg.getBucket(), key), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try (InputStream in = result.getObjectContent(); FileOutputStream out = new FileOutputStream(into)) {
                    // The header goes first: empty for clips, coverHeader for covers.
                    out.write(header);
                    byte[] buffer = new byte[2048];
                    // Copies in 2 KB chunks until read returns -1 at the end of the object.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } catch (IOException e) {
                    // A partial file is removed so the cache check never treats it as complete;
                    // done doesn't run and no toast shows.
                    into.delete();
                    return;
                }
                // done runs on the UI thread, where it may touch views and adapters.
                screen.runOnUiThread(done);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (serviceException != null) LogUtil.error("RawMessage", serviceException.getRawMessage());
                screen.runOnUiThread(() -> {
                    // The user sees a toast only when the failed key is the clip itself, not its
                    // cover, and the event is the one shown.
                    if (msg.equals(shown.get()) && key.equals(msg.getFileName())) {
                        EUtils.showToastRes(screen, R.string.message_no_file, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /** A cover lies beside its clip, under the clip's name with ".jpg". */
    static String coverKey(HistoricalMsg msg) {
        String name = msg.getFileName();
        // Only the last extension is replaced: a/b.mp4 gives a/b.jpg, and a name without a dot
        // gets .jpg appended.
        return (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jpg";
    }

    private void downloadCovers(List<HistoricalMsg> loaded) {
        for (HistoricalMsg msg : loaded) {
            // A non-null state means cached or already requested, so each cover is started once.
            if (msg.getCoverDownloadState() != null) continue;
            msg.setCoverDownloadState(CoverDownloadState.Downloading);
            withCredentials(this, msg, () -> fetch(this, msg, coverKey(msg), new File(msg.getCoverPicPath()), coverHeader, () -> {
                msg.setCoverDownloadState(CoverDownloadState.Downloaded);
                // If the event is the one in the player, its cover is shown there now.
                if (msg.equals(currentMsg)) showCover(msg);
                msgAdapter.notifyDataSetChanged();
            }, () -> currentMsg));
        }
    }

    @Override
    boolean startPlayer(HistoricalMsg msg, File clip) {
        // The base class decides whether the clip plays; a false from it adds the no-file toast
        // here.
        if (super.startPlayer(msg, clip)) return true;
        EUtils.showToastRes(this, R.string.message_no_file, Toast.LENGTH_SHORT);
        return false;
    }

    /** The clip's progress while it plays; full at its end. */
    @Override
    void onPlaying(boolean playing) {
        // While playing, showProgress starts the 500 ms tick that keeps the bar moving.
        if (playing) {
            showProgress();
            return;
        }
        // Any false report fills the bar, shows the full length and cancels the tick.
        mProgress.setProgress(mProgress.getMax());
        mTimePro.setText(CommentUtils.formatDuration(mProgress.getMax()));
        handler.removeCallbacks(progressTask);
    }

    private void showProgress() {
        if (player == null) return;
        // The max is at least 1, so a clip reporting 0 duration still gets a usable bar.
        mProgress.setMax(Math.max(1, player.getDuration()));
        mProgress.setProgress(player.getCurrentPosition());
        mTimePro.setText(CommentUtils.formatDuration(player.getCurrentPosition()));
        // Any pending tick is cancelled before the next is scheduled, so ticks never pile up.
        handler.removeCallbacks(progressTask);
        // Reschedules itself every 500 ms only while playing; once the player stops or pauses the
        // loop ends.
        if (player.isPlaying()) handler.postDelayed(progressTask, 500);
    }

    @Override
    void stopPlayer() {
        // The pending tick is cancelled first so no progress update runs after the player stops.
        handler.removeCallbacks(progressTask);
        super.stopPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses a playing clip through the same toggle the play button
        // uses.
        if (player != null && player.isPlaying()) playOrPause();
    }
}
