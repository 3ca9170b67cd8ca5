/*
 * Plays one camera's live stream and edits its detection zones on the same screen. The video,
 * audio, watch and audio-route workers each loop on their own volatile flag; setWorkers writes all
 * the flags at once. isStopping blocks incoming packets and lets stopWork run only once per
 * stream. Workers and callbacks post every UI change to the main-looper handler. zoneNames and the
 * first zoneNames.size() entries of zoneViews stay index-aligned, so entry i is list row i,
 * polygon i in colour i + 1, and zone i in the saved JSON. Corners are held as fractions of the
 * picture and sent as integer thousandths.
 */
package com.fenrovio.doorbell.activity;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.communication.AddCMDUtils;
import com.fenrovio.doorbell.decode.AACDecoderUtil;
import com.fenrovio.doorbell.decode.MediaCodecUtil;
import com.fenrovio.doorbell.ezplayer.EZJetterBuffer;
import com.fenrovio.doorbell.ezplayer.FrameData;
import com.fenrovio.doorbell.p2p.P2PClient;
import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.widget.CutGrideView;
import com.fenrovio.doorbell.widget.CutTopView;
import com.fenrovio.doorbell.widget.DragPolygonView;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import butterknife.ButterKnife;

/**
 * The detection zones of a camera (DEVICE_EXTRA), drawn on its live picture. The picture comes
 * as in the other live views: the camera is woken and reached through the P2P session (LiveViewForTwoDetectionStartTask), its
 * video packets go through the jitter buffer to the decoder on the surface, its sound to the AAC
 * decoder, routed to Bluetooth when that is on (LiveViewForTwoDetectionAudioRouteThread); the first picture hides the progress (LiveViewForTwoDetectionFirstFrameTask).
 * Up to three zones lie on the picture (DragPolygonView, in their colours), listed below it: add,
 * rename, select and delete them. A tap on the picture turns it full screen, where the finger marks
 * the detection grid (CutGrideView) with eraser, reverse and clear. Save sends the zones and the
 * grid to the server (detection_area), which gives them back when the screen opens again
 * (get_detection_area). stopWork ends the workers; LiveViewForTwoDetectionStopWorkThread and LiveViewForTwoDetectionStopWorkTask release them and go on as the
 * flag says.
 */
public class LiveViewForTwoDetection extends BaseActivity implements P2PClient.P2PClientCall {
    /**
     * Milliseconds without any packet, counted only after a frame has been decoded, before watch
     * asks for stopWork(5).
     */
    private static final long STREAM_TIMEOUT = 5000;

    ImageView mPlayBackground, detectionEditImg, detectionRraserImg, detectionSave, detectionSeletecedAllImg, fullBack, fullDelete, fullSave;
    RelativeLayout detectionAddLayout, detectionDeleteLayout, detectionEditLayout, mPlayViews, mTitleViews, surfaceMain, mProgressBar;
    LinearLayout detectionFunctionLayout, detection_portrait_layout, fullBackLayout, fullSaveLayout;
    CutTopView detectionCutView1, detectionCutView2, detectionCutView3;
    DragPolygonView dragPolygonView1, dragPolygonView2, dragPolygonView3;
    TextView mTitle, settingTips;
    SurfaceView mSurfaceView;
    CutGrideView detectionGrideView;
    EditText detectionEdit;
    ListView detectionListView;

    Device device;
    final Handler handler = new Handler(Looper.getMainLooper());
    EZJetterBuffer jetterBuffer;
    DatagramSocket statsSocket;
    /**
     * Every worker loop or stop check reads one of these flags. setWorkers is the only writer
     * here, so they are always all true or all false together.
     */
    volatile boolean isAutoRetry, isIntercomOn, isVideoRunning, isDecoderRunning, isAudioRunning, isTimeoutFlag,
            isHeartbeatRunning, isTimerRunning, isFrameDropped, isStatsRunning;
    /**
     * isStopping is set by stopWork and onDestroy and cleared only by startWork. While it is true,
     * incoming packets are dropped, the route thread exits and a second stopWork does nothing.
     */
    volatile boolean isStopping, isBluetoothOn, isLandscapeLocked;
    /**
     * decodedFrames is copied from the codec after each frame and reset to 0 by startWork. Zero
     * means no picture yet, which both the first-frame trigger and the watchdog depend on.
     */
    private volatile int decodedFrames;
    /**
     * lastPacketTime is written by the network callback on every accepted packet and read by watch
     * to measure the silence.
     */
    private volatile long lastPacketTime;
    /**
     * Holds audio payloads with their 12-byte header cut off. The P2P callback fills it and
     * decodeAudio drains it.
     */
    private final ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    /**
     * Holds at most three names. It is also the adapter's backing list, so it must change only on
     * the main thread, followed by notifyDataSetChanged.
     */
    private final List<String> zoneNames = new ArrayList<>();
    private ArrayAdapter<String> zoneAdapter;
    private DragPolygonView[] zoneViews;
    /**
     * Index of the zone whose name is in the edit field. It stays -1 until goEditDetection first
     * runs.
     */
    private int editing = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view_for_two_detection);
        ButterKnife.bind(this);
        device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        DoorbellApplication.selectedProductIds = DensityUtils.getScreenSize(this);
        mTitle.setText(device.getName());
        // View i gets colour i + 1, the same as frame i, so a colour follows the list position and
        // not the zone. A zone moved up by a delete changes colour.
        zoneViews = new DragPolygonView[]{dragPolygonView1, dragPolygonView2, dragPolygonView3};
        CutTopView[] frames = {detectionCutView1, detectionCutView2, detectionCutView3};
        for (int i = 0; i < 3; i++) {
            zoneViews[i].setColorValues(i + 1);
            frames[i].setColorValues(i + 1);
        }
        zoneAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, zoneNames);
        detectionListView.setAdapter(zoneAdapter);
        // A tap on the picture opens the full-screen grid mode.
        surfaceMain.setOnClickListener(v -> goFullScreen());
        // Loading is asynchronous. Zones appear whenever the server answers, independently of the
        // stream.
        loadZones();
        LiveViewForTwoDetectionStartTask start = new LiveViewForTwoDetectionStartTask();
        start.detection = this;
        // The start is posted, not called, so onCreate returns before the wake-up and connect
        // begin.
        handler.post(start);
    }

    // ---- the live picture ----

    /** Wakes the camera, reaches it through the P2P session and starts the workers. */
    void startStreaming() {
        // The wake-up goes out before the listener is added and the peer is connected, the same
        // order the reconnect path uses.
        AddCMDUtils.sendWakeup(device.getSn());
        P2PSession.getInstance(this).addListener(this);
        P2PSession.getInstance(this).connectToPeer(device.getSn());
        startWork();
    }

    private void startWork() {
        // Every start resets everything: a fresh jitter buffer replaces the one the stop thread
        // released, the audio queue and frame count are emptied, and the stop gate reopens.
        isStopping = false;
        jetterBuffer = new EZJetterBuffer();
        audioQueue.clear();
        decodedFrames = 0;
        // The silence clock starts now, so a restarted stream is not judged by the previous
        // stream's last packet.
        lastPacketTime = System.currentTimeMillis();
        // The flags must be true before the threads start; otherwise each loop would see false and
        // return at once.
        setWorkers(true);
        mProgressBar.setVisibility(View.VISIBLE);
        LiveViewForTwoDetectionAudioRouteThread route = new LiveViewForTwoDetectionAudioRouteThread();
        route.detection = this;
        route.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        route.start();
        new Thread(this::decodeVideo, "detection-video").start();
        new Thread(this::decodeAudio, "detection-audio").start();
        new Thread(this::watch, "detection-stats").start();
    }

    private void setWorkers(boolean on) {
        isAutoRetry = isIntercomOn = isVideoRunning = isDecoderRunning = isAudioRunning = isTimeoutFlag = isHeartbeatRunning
                = isTimerRunning = isFrameDropped = isStatsRunning = on;
    }

    /** Sound goes to the Bluetooth headset when one is on, else to the speaker. */
    void setAudioRoute(AudioManager audioManager) {
        // The stored state is what the route thread compares against. For example, when A2DP turns
        // on, isBluetoothOn becomes true and the speakerphone goes off, so the next pass sees no
        // difference.
        isBluetoothOn = audioManager.isBluetoothA2dpOn();
        audioManager.setSpeakerphoneOn(!isBluetoothOn);
    }

    @Override
    public void p2pConnected(String peer, boolean isSucc) {
        // Callbacks for other serials, and failed connects, are ignored.
        if (!peer.equals(device.getSn()) || !isSucc) return;
        handler.post(() -> {
            // The camera is back after a reconnect (LiveViewForTwoDetectionStopWorkTask, flag 5): the workers start again.
            if (isStopping && !isFinishing()) {
                LoadingMediaDataDialog.dismissDialog();
                startWork();
            }
        });
    }

    @Override
    public void p2pReceiveDataCall(String peer, byte[] data, int flag) {
        // Packets for other peers, or those arriving while stopping, are dropped before they touch
        // the clock or the queues.
        if (!peer.equals(device.getSn()) || isStopping) return;
        lastPacketTime = System.currentTimeMillis();
        // Flag 1 is video for the jitter buffer; every other flag is treated as audio. An audio
        // packet of 140 bytes gives a 128-byte frame, and one of 12 bytes or fewer is dropped.
        if (flag == 1) {
            // The field is read once into a local because startWork can replace it from the main
            // thread at any time.
            EZJetterBuffer buffer = jetterBuffer;
            if (buffer != null) buffer.putPacket(data, data.length);
        } else if (data.length > 12) {
            audioQueue.add(Arrays.copyOfRange(data, 12, data.length));
        }
    }

    private void decodeVideo() {
        // The decoder is set up for 1280x720 and draws straight onto the surface.
        MediaCodecUtil codec = new MediaCodecUtil(mSurfaceView.getHolder().getSurface(), 1280, 720);
        // The buffer is captured once, so this thread keeps using its own stream's buffer even
        // after a restart creates a new one.
        EZJetterBuffer buffer = jetterBuffer;
        boolean started = codec.startCodec();
        // The loop ends when isDecoderRunning drops, or never runs if the codec failed to start. A
        // null frame just retries.
        while (isDecoderRunning && started) {
            FrameData frame = buffer.takeFrame();
            if (frame == null) continue;
            codec.onFrame(frame.getData(), 0, frame.getData().length);
            // This fires once per stream. For example, if the codec reports 0, 0 and then 1, the
            // third pass posts the tasks, and decodedFrames becomes 1 right after, so the test
            // fails from then on.
            if (decodedFrames == 0 && codec.getDecodedFrames() > 0) {
                LiveViewForTwoDetectionFirstFrameTask shown = new LiveViewForTwoDetectionFirstFrameTask();
                shown.detection = this;
                handler.post(shown);
                handler.post(() -> mPlayBackground.setVisibility(View.GONE));
            }
            decodedFrames = codec.getDecodedFrames();
        }
        // The codec is stopped on this worker thread, after the loop has ended.
        codec.stopCodec();
    }

    private void decodeAudio() {
        AACDecoderUtil aac = new AACDecoderUtil();
        boolean started = aac.initDecoder();
        while (isAudioRunning && started) {
            // An empty queue makes the thread pause briefly before polling again, instead of
            // blocking.
            byte[] frame = audioQueue.poll();
            if (frame == null) LiveViewForArgus.pause(5);
            else aac.decodeFrame(frame, 0, frame.length);
        }
        aac.release();
    }

    /** A stream that stops for 5 s after it showed a picture is connected again. */
    private void watch() {
        // The stream is checked every LiveViewForArgus.pause(500) while isStatsRunning is true.
        while (isStatsRunning) {
            LiveViewForArgus.pause(500);
            // isStatsRunning is checked again after the pause, so a stop during the sleep posts no
            // second stop. For example, with 30 frames decoded and the last packet 5200 ms ago,
            // 5200 > 5000 triggers a reconnect.
            if (isStatsRunning && decodedFrames > 0 && System.currentTimeMillis() - lastPacketTime > STREAM_TIMEOUT) {
                // The stop is posted to the main thread, and the break ends the watcher, so it
                // asks for a stop at most once per stream.
                handler.post(() -> stopWork(5));
                break;
            }
        }
    }

    /** The frames decoded so far. */
    public int getDecodedFrames() {
        return decodedFrames;
    }

    /** Ends the workers; LiveViewForTwoDetectionStopWorkThread releases what they held, then closes (2 or 4), reconnects (5) or shows the cover. */
    void stopWork(int flag) {
        // Repeated calls are ignored until startWork clears the gate again.
        if (isStopping) return;
        isStopping = true;
        // The flags drop first, so the workers wind down while the session is detached.
        setWorkers(false);
        P2PSession.getInstance(this).removeListener(this);
        P2PSession.getInstance(this).disconnectToPeer(device.getSn());
        // For a reconnect, the loading dialog goes up here. The stop task leaves it up, and
        // p2pConnected dismisses it.
        if (flag == 5) LoadingMediaDataDialog.show(this, 0);
        // Release and the follow-up run on a separate thread, which later posts the UI step back.
        new LiveViewForTwoDetectionStopWorkThread(this, flag).start();
    }

    void backOnClick() {
        stopWork(2);
    }

    @Override
    public void onBackPressed() {
        // In full-screen grid mode, back only returns to the zones; otherwise it closes the screen
        // through stopWork(2).
        if (fullBackLayout.getVisibility() == View.VISIBLE) backScreen();
        else backOnClick();
    }

    @Override
    protected void onDestroy() {
        // The session is detached only if stopWork has not already done it.
        if (!isStopping) {
            P2PSession.getInstance(this).removeListener(this);
            P2PSession.getInstance(this).disconnectToPeer(device.getSn());
        }
        // Marking the screen as stopping ends the route thread and blocks late packets even when
        // no stopWork ran.
        isStopping = true;
        setWorkers(false);
        super.onDestroy();
    }

    // ---- the zones ----

    /** The zones and the grid the server keeps for the camera. */
    private void loadZones() {
        RequestManager.Companion.getInstance().getDetectionArea(this, device.getSn(), (code, data) -> {
            // Only code 0 with a content object gives an area. Anything else yields an empty
            // string, and the screen keeps what it shows.
            JSONObject content = code == 0 ? ((JSONObject) data).optJSONObject("content") : null;
            String area = content == null ? "" : content.optString("area");
            // showZones touches views and the adapter list, so it is posted to the main-looper
            // handler.
            if (!area.isEmpty()) handler.post(() -> showZones(area));
        });
    }

    /**
     * The expected area looks like {"zones":[{"name":..,"points":[..]}],"grid":..}, with points in
     * thousandths, so 300 becomes 0.3f.
     */
    private void showZones(String area) {
        try {
            JSONObject json = new JSONObject(area);
            JSONArray zones = json.optJSONArray("zones");
            // If parsing fails partway, the zones read so far stay in place and the views are
            // still refreshed below.
            zoneNames.clear();
            // Any zones after the third are ignored, since only three views exist.
            for (int i = 0; zones != null && i < zones.length() && i < 3; i++) {
                JSONObject zone = zones.getJSONObject(i);
                JSONArray points = zone.getJSONArray("points");
                float[] corners = new float[points.length()];
                for (int p = 0; p < corners.length; p++) corners[p] = points.getInt(p) / 1000f;
                zoneViews[i].setPoints(corners);
                zoneNames.add(zone.getString("name"));
            }
            // A missing grid is passed on as optString's empty string.
            detectionGrideView.setGrid(json.optString("grid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs outside the try, so the views match zoneNames even after a parse error.
        showZoneViews();
    }

    private void showZoneViews() {
        // Full-screen mode hides every polygon; otherwise only the first zoneNames.size() are
        // shown.
        boolean full = fullBackLayout.getVisibility() == View.VISIBLE;
        for (int i = 0; i < 3; i++) zoneViews[i].setVisibility(!full && i < zoneNames.size() ? View.VISIBLE : View.GONE);
        // Any change to the list clears the selection, because positions may have shifted.
        detectionListView.clearChoices();
        zoneAdapter.notifyDataSetChanged();
    }

    /** A new zone in the middle of the picture, up to three. */
    void addDetection() {
        // Three is also the number of zone views, so the next free view index below is always
        // valid.
        if (zoneNames.size() == 3) {
            EUtils.showToastRes(this, R.string.detection_zones_full, Toast.LENGTH_SHORT);
            return;
        }
        // Corners are x,y pairs from 0.3 to 0.7, a square over the middle 40% of the picture. The
        // index zoneNames.size() is the first view not yet in use.
        zoneViews[zoneNames.size()].setPoints(new float[]{0.3f, 0.3f, 0.7f, 0.3f, 0.7f, 0.7f, 0.3f, 0.7f});
        // The number is computed before the add, so with two zones the new one is named with 3.
        zoneNames.add(getString(R.string.detection_zone_name, zoneNames.size() + 1));
        showZoneViews();
    }

    /** Selects every zone, or none when all are selected. */
    void goSelectView() {
        // With no zones, 0 == 0 counts as all selected, so nothing is checked and the icon turns
        // off.
        boolean all = detectionListView.getCheckedItemCount() == zoneNames.size();
        for (int i = 0; i < zoneNames.size(); i++) detectionListView.setItemChecked(i, !all);
        detectionSeletecedAllImg.setSelected(!all);
    }

    /** Removes the selected zones; the others move up in the list and take its colours. */
    void deleteMoreDetection() {
        SparseBooleanArray checked = detectionListView.getCheckedItemPositions();
        List<String> names = new ArrayList<>();
        List<float[]> shapes = new ArrayList<>();
        // Survivors keep their order. Their shapes are copied out first, because writing them back
        // to lower views would otherwise overwrite shapes not yet read.
        for (int i = 0; i < zoneNames.size(); i++) {
            if (!checked.get(i)) {
                names.add(zoneNames.get(i));
                shapes.add(zoneViews[i].getPoints());
            }
        }
        zoneNames.clear();
        zoneNames.addAll(names);
        // Views beyond the new count keep their old corners but are hidden by showZoneViews.
        for (int i = 0; i < shapes.size(); i++) zoneViews[i].setPoints(shapes.get(i));
        detectionSeletecedAllImg.setSelected(false);
        showZoneViews();
    }

    /** The name of the selected zone (the first one when none is) in the name field. */
    void goEditDetection() {
        if (zoneNames.isEmpty()) return;
        SparseBooleanArray checked = detectionListView.getCheckedItemPositions();
        // The loop finds the first checked row, stopping at the last index. For example, with
        // three zones and row 1 checked, editing is 1; with none checked it stops at 2, and the
        // next line falls back to 0.
        editing = 0;
        while (editing < zoneNames.size() - 1 && !checked.get(editing)) editing++;
        if (!checked.get(editing)) editing = 0;
        detectionEdit.setText(zoneNames.get(editing));
        detectionEditLayout.setVisibility(View.VISIBLE);
    }

    /** Takes the name being edited, then saves the zones. */
    void goSaveDetection() {
        if (detectionEditLayout.getVisibility() == View.VISIBLE) {
            String name = detectionEdit.getText().toString().trim();
            // A blank name keeps the old one. The bound check covers zones deleted while the field
            // was open.
            if (!name.isEmpty() && editing < zoneNames.size()) zoneNames.set(editing, name);
            detectionEditLayout.setVisibility(View.GONE);
            showZoneViews();
        }
        // Saving runs whether or not a name was being edited.
        saveZones();
    }

    /** The zones (corners in thousandths of the picture) and the grid, to the server. */
    private void saveZones() {
        JSONObject area = new JSONObject();
        try {
            JSONArray zones = new JSONArray();
            for (int i = 0; i < zoneNames.size(); i++) {
                JSONArray points = new JSONArray();
                // Fractions become rounded thousandths, so 0.3f becomes 300, the reverse of
                // showZones.
                for (float p : zoneViews[i].getPoints()) points.put(Math.round(p * 1000));
                zones.put(new JSONObject().put("name", zoneNames.get(i)).put("points", points));
            }
            area.put("zones", zones).put("grid", detectionGrideView.getGrid());
        } catch (JSONException e) {
            // A failure to build the JSON is rethrown unchecked, so no partial area is ever sent.
            throw new IllegalStateException(e);
        }
        RequestManager.Companion.getInstance().setDetectionArea(this, device.getSn(), area.toString(), (code, data) -> handler.post(() -> {
            // A save counts as done only when the request succeeded and the answer's resultCode is
            // 0. A missing resultCode reads as -1, which means failure.
            boolean saved = code == 0 && ((JSONObject) data).optInt("resultCode", -1) == 0;
            EUtils.showToastRes(this, saved ? R.string.save_success : R.string.save_failed, Toast.LENGTH_SHORT);
        }));
    }

    // ---- the grid, on the full-screen picture ----

    void goFullScreen() {
        // The orientation request comes first, then the views switch to grid mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen(true);
    }

    /** Back from the full-screen grid to the zones. */
    void backScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setFullScreen(false);
    }

    private void setFullScreen(boolean full) {
        // Each view gets one of two states, so the zone views and the grid views are never visible
        // together.
        int shown = full ? View.VISIBLE : View.GONE, hidden = full ? View.GONE : View.VISIBLE;
        mTitleViews.setVisibility(hidden);
        detection_portrait_layout.setVisibility(hidden);
        detectionGrideView.setVisibility(shown);
        detectionFunctionLayout.setVisibility(shown);
        fullBackLayout.setVisibility(shown);
        fullSaveLayout.setVisibility(shown);
        settingTips.setText(full ? R.string.detection_grid_tips : R.string.detection_zone_tips);
        // The picture fills the screen in grid mode and is 220 dp tall in zone mode; requestLayout
        // applies the new height.
        surfaceMain.getLayoutParams().height = full ? RelativeLayout.LayoutParams.MATCH_PARENT : DensityUtils.dp2px(this, 220);
        surfaceMain.requestLayout();
        showZoneViews();
    }

    void goEraserView() {
        // Toggles the eraser. The icon reads its state back from the grid view, so the two cannot
        // drift apart.
        detectionGrideView.setEraser(!detectionGrideView.isEraser());
        detectionRraserImg.setSelected(detectionGrideView.isEraser());
    }

    void goReverseView() {
        detectionGrideView.reverse();
    }

    void goClearView() {
        detectionGrideView.clear();
    }

    void grideViewSave() {
        // Saving starts first; its toast arrives later, after the screen has already left grid
        // mode.
        saveZones();
        backScreen();
    }
}
