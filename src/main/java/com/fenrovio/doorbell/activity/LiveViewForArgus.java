/*
 * Runs one camera's live session from a single activity whose volatile flags coordinate several
 * background threads. Packets arrive through the P2P callback, are counted, and are split by flag
 * into the jitter buffer for video or a byte queue for audio. The decoder threads poll those
 * queues every 5 ms while their flags stay true. stopping gates both incoming data and repeated
 * stops, and clearing the worker flags is what ends every loop. Subclasses change behaviour by
 * overriding the package-private hooks startFrameMover, setWorkers, startStopThread and
 * startTalkClip.
 */
package com.fenrovio.doorbell.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovio.androidaec.EZAECSpeaker;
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
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.utils.LiveStatusTimerShutDownHelper;
import com.fenrovio.doorbell.utils.TimerShutDownHelper;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.LoadingMediaDataDialog;
import com.fenrovio.doorbell.widget.ZoomLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

/**
 * The standard live view of a camera, opened by the command socket's answer to preview-start with
 * the camera's address (sn, ip, video_port, audio_port, speak_port, wakeup_type, area, pk). It
 * connects to the camera through the P2P session; video packets go through the jitter buffer
 * (LiveViewForArgusFrameMover) to the H.264 decoder on the surface, audio packets to the AAC decoder. Talk sends the
 * microphone to the camera's speak port, after the speak_over clip (LiveViewForArgusTalkClipThread). stopWork ends every
 * worker; LiveViewForArgusStopWorkThread then releases what they held and LiveViewForArgusStopWorkTask goes on as the mode says. A view closes after
 * 20 minutes (TimerShutDownHelper), and 30 seconds after it starts without a picture, telling why
 * from the device's state (LiveStatusTimerShutDownHelper).
 */
public class LiveViewForArgus extends BaseActivity implements P2PClient.P2PClientCall {
    /**
     * Milliseconds without a packet, once a picture has been decoded, after which watch reconnects
     * through stopWork mode 5.
     */
    private static final long STREAM_TIMEOUT = 5000;

    ImageView mPlayBackground, mBatteryImg, mWifiSingle, jpegImg, mPreviewResolution, mSoundPowerIndicator;
    TextView mTitle, mNetSpeed, mNetSpeedUpload, mBatteryTV, mTextName, mHoldTalkTV, mWiFiSingleTips, mCouldStorgeDisable,
            wakeupCountTV, mSpeedPB, mLiveViewDot, mDebugInfoTV, mDeviceAlias, mLiveViewLED, mSpeakTimeCount,
            mSpeakTimeCountLand, mStatusTips, usernameTv, netStatus1, netStatus2;
    ImageButton mAnswer, mAnswerLand, mVoice, mExitFullScreen, mFullScreen, mGoHistoryLand, mVoiceLand, mScreenLand, mLiveViewLEDLand;
    RelativeLayout mTipsViews, mPlayViews, mProgressBar, mLiveViewDotViews, mTitleViews, mInfoViews, wifiLayout, mBottomViews,
            jpegLayout, surfaceMain, liveViewVoiceViews;
    LinearLayout topInfos, viewsBattery, mActionViews, batteryLayout;
    ZoomLayout myZoomLayout, myJpegZoomLayout;
    SurfaceView mSurfaceView;
    View mClickView, mBottomViewsBG;

    Device device;
    String ip;
    int speakPort;
    /**
     * Main-looper handler: every view change from the worker threads and every PixelCopy result
     * goes through it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    EZJetterBuffer jitterBuffer;
    /**
     * Guards videoFrameQueue, which the frame mover fills and decodeVideo drains from different
     * threads; a LinkedList has no locking of its own.
     */
    final ReentrantLock frameLock = new ReentrantLock();
    /**
     * Replaced on each startWork, so frames from an earlier session are dropped.
     */
    List<FrameData> videoFrameQueue = new LinkedList<>();
    /**
     * Holds audio payloads with their first 12 bytes removed; it is concurrent so packets can be
     * added while decodeAudio polls, without frameLock.
     */
    private final ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    EZAECSpeaker aecSpeaker;
    DatagramSocket videoSendSocket;
    long aecDebugBytes;
    private File aecDebugFile;
    volatile boolean relayMode, p2pMode, intercomPending, statsEnabled;
    /**
     * Each worker loop runs only while its flag is true; setWorkers sets them all together, and
     * clearing them in stopWork or onDestroy is how the threads are told to end.
     */
    volatile boolean audioEncodeActive, speakSendActive, relayRecvActive, videoDecoding, audioRecvActive, audioDecodeActive,
            statsThreadActive, heartbeatActive, statsRunning, heartbeatRecvActive;
    private TimerShutDownHelper timeLimit;
    private LiveStatusTimerShutDownHelper noPicture;
    /**
     * stopping is true from stopWork until the next startWork; while it is set, incoming packets
     * are dropped and further stopWork calls return at once.
     */
    private volatile boolean soundOn = true, talking, stopping;
    private volatile int receivedPackets, decodedFrames;
    /**
     * lastPacketTime is reset in startWork, so the 5 s timeout in watch counts from the new start
     * and not from an earlier session.
     */
    private volatile long receivedBytes, lastPacketTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view_for_argus);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String sn = intent.getStringExtra("sn");
        device = DoorbellApplication.getDeviceBySn(sn);
        // A device the application does not know still gets a Device holding only the sn, so later
        // device.getSn() calls and the title work.
        if (device == null) {
            device = new Device();
            device.setSn(sn);
        }
        ip = intent.getStringExtra("ip");
        // Defaults to 0 when the intent carries no speak_port.
        speakPort = intent.getIntExtra("speak_port", 0);
        mTitle.setText(device.getName() != null ? device.getName() : sn);
        mDeviceAlias.setText(device.getName());
        if (device.isHasBatteryLevelData()) {
            batteryLayout.setVisibility(View.VISIBLE);
            mBatteryTV.setText(device.getBatteryLevel() + "%");
        }
        mLiveViewLED.setVisibility(device.getEnableLedLight() == 1 ? View.VISIBLE : View.GONE);
        mLiveViewLED.setSelected(device.getLedState() == 1);
        mAnswer.setOnClickListener(v -> setTalk(!talking));
        mAnswerLand.setOnClickListener(v -> setTalk(!talking));
        // Recorded while the view is open; onDestroy removes the same sn.
        DoorbellApplication.liveViewSns.add(sn);
        // Registered as not exported, so broadcasts from other apps do not reach otherRing;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, otherRing, new IntentFilter("ACTION_NEW_EVENT_BD"), ContextCompat.RECEIVER_NOT_EXPORTED);
        P2PSession.getInstance(this).addListener(this);
        P2PSession.getInstance(this).connectToPeer(device.getSn());
        timeLimit = new TimerShutDownHelper(this);
        timeLimit.startTimer();
        // Work starts before any connection is reported, and packets are accepted as soon as they
        // arrive because startWork clears stopping.
        startWork();
    }

    /** Another device rings while this view is open (the command socket's ACTION_NEW_EVENT_BD): its name shows on the picture. */
    private final BroadcastReceiver otherRing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Device ringing = DoorbellApplication.getDeviceBySn(intent.getStringExtra("sn"));
            mStatusTips.setText(getString(R.string.live_view_other_ring, ringing != null ? ringing.getName() : intent.getStringExtra("sn")));
            mStatusTips.setVisibility(View.VISIBLE);
        }
    };

    /** Starts the workers: jitter buffer to queue (LiveViewForArgusFrameMover), video and audio decoding, statistics. */
    private void startWork() {
        // Cleared first, so p2pReceiveDataCall accepts packets again and a later stopWork is not
        // ignored.
        stopping = false;
        // A fresh jitter buffer, frame queue and audio queue on every run, so nothing from a
        // stopped session reaches the new decoders.
        jitterBuffer = new EZJetterBuffer();
        videoFrameQueue = new LinkedList<>();
        audioQueue.clear();
        receivedPackets = 0;
        decodedFrames = 0;
        lastPacketTime = System.currentTimeMillis();
        p2pMode = true;
        // The flags go true before the threads start, because a thread started with its flag false
        // would leave its loop at once.
        setWorkers(true);
        mProgressBar.setVisibility(View.VISIBLE);
        // Cancels a no-picture timer left from a previous run, so only one is armed.
        if (noPicture != null) noPicture.cancelTimer();
        noPicture = new LiveStatusTimerShutDownHelper(this, device);
        noPicture.startTimer();
        startFrameMover();
        new Thread(this::decodeVideo, "live-video").start();
        new Thread(this::decodeAudio, "live-audio").start();
        new Thread(this::watch, "live-stats").start();
    }

    @Override
    public void p2pConnected(String peer, boolean isSucc) {
        // Callbacks for other peers and failed connections are ignored, and a successful connect
        // while work is running changes nothing because stopping is false.
        if (!peer.equals(device.getSn()) || !isSucc) return;
        handler.post(() -> {
            // The camera is back after a reconnect (LiveViewForArgusStopWorkTask, mode 5): the workers start again.
            if (stopping && !isFinishing()) {
                LoadingMediaDataDialog.dismissDialog();
                startWork();
            }
        });
    }

    @Override
    public void p2pReceiveDataCall(String peer, byte[] data, int flag) {
        // Data from other peers is ignored, and packets are dropped between stopWork and the next
        // startWork.
        if (!peer.equals(device.getSn()) || stopping) return;
        receivedPackets++;
        receivedBytes += data.length;
        lastPacketTime = System.currentTimeMillis();
        // Flag 1 is video, which goes through the jitter buffer; any other flag is treated as
        // audio.
        if (flag == 1) {
            // Read into a local once, since startWork may replace the field between the null check
            // and the call.
            EZJetterBuffer buf = jitterBuffer;
            if (buf != null) buf.putPacket(data, data.length);
        } else if (data.length > 12) {
            audioQueue.add(java.util.Arrays.copyOfRange(data, 12, data.length));
        }
    }

    private void decodeVideo() {
        // The codec is built on this worker thread against the first surface at 1280 by 720, and
        // it is stopped when the loop ends.
        MediaCodecUtil codec = new MediaCodecUtil(mSurfaceView.getHolder().getSurface(), 1280, 720);
        boolean started = codec.startCodec();
        // A codec that fails to start skips the loop entirely, but it is still stopped and the
        // flag is still cleared below.
        while (videoDecoding && started) {
            FrameData frame = null;
            // The lock is held only for the removal, so the mover is not blocked while a frame
            // decodes.
            frameLock.lock();
            if (!videoFrameQueue.isEmpty()) frame = videoFrameQueue.remove(0);
            frameLock.unlock();
            if (frame == null) {
                // An empty queue sleeps 5 ms rather than spinning.
                pause(5);
                continue;
            }
            codec.onFrame(frame.getData(), 0, frame.getData().length);
            // Only the first decoded frame posts showPicture, because decodedFrames stays 0 until
            // this line stores the codec's count.
            if (decodedFrames == 0 && codec.getDecodedFrames() > 0) handler.post(this::showPicture);
            decodedFrames = codec.getDecodedFrames();
        }
        codec.stopCodec();
        // Cleared even when the codec never started, so a wait on this flag does not hang.
        videoDecoding = false;
    }

    private void decodeAudio() {
        AACDecoderUtil aac = new AACDecoderUtil();
        boolean started = aac.initDecoder();
        while (audioDecodeActive && started) {
            byte[] frame = audioQueue.poll();
            if (frame == null) {
                pause(5);
            } else if (soundOn) {
                aac.decodeFrame(frame, 0, frame.length);
            }
        }
        aac.release();
        audioDecodeActive = false;
    }

    /** Once a second: the speed and counts shown; a stream that stops reconnects. */
    private void watch() {
        long lastBytes = 0;
        while (statsRunning) {
            pause(1000);
            long bytes = receivedBytes, now = System.currentTimeMillis();
            // The difference over one second is the rate; for example, 524288 new bytes / 1024
            // gives 512 KB/s, using integer division.
            String speed = (bytes - lastBytes) / 1024 + " KB/s";
            lastBytes = bytes;
            String debug = "received " + receivedPackets + " packets, decoded " + decodedFrames + " frames";
            handler.post(() -> {
                if (mNetSpeed != null) {
                    mNetSpeed.setText(speed);
                    mDebugInfoTV.setText(debug);
                }
            });
            // Checked again after the sleep, so a stop during that second does not trigger a
            // reconnect.
            if (!statsRunning) break;
            // Applies only after a first picture; a stream that never started is left to the
            // no-picture timer. For example, a last packet at 10000 ms and now at 15001 ms gives
            // 5001 > 5000, so it reconnects.
            if (decodedFrames > 0 && now - lastPacketTime > STREAM_TIMEOUT) {
                // Posted because stopWork touches views; the loop then breaks, so this thread asks
                // for one reconnect only.
                handler.post(() -> stopWork(5));
                break;
            }
        }
        statsThreadActive = false;
    }

    private void showPicture() {
        if (mPlayBackground == null) return;
        // The picture has arrived, so the no-picture close is cancelled.
        noPicture.cancelTimer();
        mPlayBackground.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mLiveViewDotViews.setVisibility(View.VISIBLE);
    }

    /** The frames decoded so far. */
    public int getDecodedFrames() {
        return decodedFrames;
    }

    /** Ends every worker; LiveViewForArgusStopWorkThread releases what they held, then closes, opens history, reconnects or shows the cover (mode 2 or 4, 1, 5, other). */
    void stopWork(int mode) {
        // A second call during a stop, such as back pressed while reconnecting, does nothing.
        if (stopping) return;
        stopping = true;
        relayMode = p2pMode = false;
        // Talk ends first, so when talking, the camera gets speak-finish and the speaker is
        // released before the connection goes.
        setTalk(false);
        // Clearing the flags tells every loop to end; the stop thread then waits on them.
        setWorkers(false);
        P2PSession.getInstance(this).removeListener(this);
        P2PSession.getInstance(this).disconnectToPeer(device.getSn());
        // Mode 5 keeps the screen open behind a loading dialog, which p2pConnected dismisses when
        // the camera is back.
        if (mode == 5) LoadingMediaDataDialog.show(this, 0);
        startStopThread(mode);
    }

    /** The way of the frames from the jitter buffer to the decoder's queue: LiveViewForArgusFrameMover here. */
    void startFrameMover() {
        LiveViewForArgusFrameMover mover = new LiveViewForArgusFrameMover();
        mover.activity = this;
        mover.start();
    }

    /** The workers' flags, which the stop thread waits on. */
    void setWorkers(boolean on) {
        statsEnabled = audioEncodeActive = speakSendActive = relayRecvActive = videoDecoding = audioRecvActive = audioDecodeActive
                = statsThreadActive = heartbeatActive = statsRunning = heartbeatRecvActive = on;
    }

    /** The stop thread of this view: LiveViewForArgusStopWorkThread here. */
    void startStopThread(int mode) {
        new LiveViewForArgusStopWorkThread(this, mode).start();
    }

    /** The sound and talk buttons as they stand. */
    void updateVoiceIcons() {
        if (mVoice == null) return;
        mVoice.setSelected(!soundOn);
        mVoiceLand.setSelected(!soundOn);
        mAnswer.setSelected(talking);
        mAnswerLand.setSelected(talking);
        mHoldTalkTV.setText(talking ? R.string.live_view_talking : R.string.live_view_hold_to_talk);
        mSoundPowerIndicator.setVisibility(talking ? View.VISIBLE : View.GONE);
    }

    /** Talk on: the camera is told, the speak_over clip goes first (LiveViewForArgusTalkClipThread), then the microphone; off: the camera is told and the microphone stops. */
    private void setTalk(boolean on) {
        // Repeated calls with the same state do nothing, so the camera gets one start or finish
        // per change.
        if (on == talking) return;
        talking = on;
        if (on) {
            AddCMDUtils.sendSpeakStart(device.getSn());
            // Set before the clip thread starts, so it is already true when that thread runs.
            intercomPending = true;
            startTalkClip();
        } else {
            AddCMDUtils.sendSpeakFinish(device.getSn());
            stopAECPlay();
        }
        // Posted, so the icons update on the main thread whichever thread called.
        handler.post(this::updateVoiceIcons);
    }

    /** The speak-over clip that goes to the camera before the microphone: LiveViewForArgusTalkClipThread here. */
    void startTalkClip() {
        LiveViewForArgusTalkClipThread clip = new LiveViewForArgusTalkClipThread();
        clip.activity = this;
        clip.start();
    }

    /** The talk line to the camera's speak port: the echo-cancelling speaker sends the microphone there. */
    synchronized void createSocket() {
        // Synchronized with stopAECPlay; while a speaker exists, repeat calls do nothing until
        // stopAECPlay clears it.
        if (aecSpeaker != null) return;
        try {
            videoSendSocket = new DatagramSocket();
        } catch (IOException e) {
            videoSendSocket = null;
        }
        aecSpeaker = new EZAECSpeaker(1, 8000, 320);
        // The target is given as host:port, built from the intent's ip and speak_port.
        aecSpeaker.setIP(ip + ":" + speakPort);
        aecSpeaker.start();
    }

    /** A fresh file for what the speaker sends, in the app's PCM folder. */
    void createAecDebugFile() {
        File dir = new File(CommentUtils.getCachePath(this) + DoorBellConfig.pcmCacheDir);
        dir.mkdirs();
        aecDebugFile = new File(dir, device.getSn() + "_aec.pcm");
        // An earlier file for the same sn is removed, so the file starts empty.
        aecDebugFile.delete();
    }

    synchronized void stopAECPlay() {
        if (aecSpeaker != null) {
            aecSpeaker.stop();
            aecSpeaker.release();
            // Nulled so the next createSocket builds a new speaker.
            aecSpeaker = null;
        }
    }

    /** Saves the picture on the screen as a JPEG at path; notify tells the user when it is saved. */
    void saveScreenshot(String path, boolean notify, int type) {
        saveSurface(mSurfaceView, path, notify, type);
    }

    void saveSurface(SurfaceView surface, String path, boolean notify, int type) {
        copySurface(surface, bitmap -> {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Type 1, used by the snapshot buttons, saves at JPEG quality 95; any other type
                // saves at 70.
                bitmap.compress(Bitmap.CompressFormat.JPEG, type == 1 ? 95 : 70, out);
                // This runs on the main thread, since copySurface has PixelCopy deliver through
                // handler, so the toast can be shown directly.
                if (notify) EUtils.showToastRes(this, R.string.live_view_snapshot_saved, Toast.LENGTH_SHORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /** The picture a surface shows, once a frame is decoded, to done on the main thread. */
    void copySurface(SurfaceView surface, java.util.function.Consumer<Bitmap> done) {
        // Nothing is copied before the first decoded frame or while the surface has no size, and
        // done is then never called.
        if (decodedFrames == 0 || surface == null || surface.getWidth() == 0) return;
        // Sized to the view on screen rather than the 1280 by 720 stream, so PixelCopy scales the
        // picture to it.
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(surface, bitmap, result -> {
            // A failed copy is dropped without calling done.
            if (result == PixelCopy.SUCCESS) done.accept(bitmap);
        }, handler);
    }

    void openHistoricalVideos() {
        Intent intent = new Intent(this, HistoricalVideosForPlayOnline.class);
        intent.putExtra("DEVICE_EXTRA", device);
        startActivity(intent);
        // The live view closes once history is opened.
        finish();
    }

    void setVoiceOnOrOffPorit() {
        // Only playback is muted: decodeAudio keeps polling and discards frames while soundOn is
        // false.
        soundOn = !soundOn;
        updateVoiceIcons();
    }

    void setVoiceOnOrOffLand() {
        setVoiceOnOrOffPorit();
    }

    void setWiFiSignalPoorGone() {
        mWiFiSingleTips.setVisibility(View.GONE);
    }

    void screenShotPorit() {
        // Named after the sn and the current time in milliseconds in the DCIM folder, with notify
        // on and type 1, so it is saved at quality 95.
        saveScreenshot(DoorBellConfig.storageDcimDir + device.getSn() + "_" + System.currentTimeMillis() + ".jpg", true, 1);
    }

    void screenShotLand() {
        screenShotPorit();
    }

    void ledSettingPortrait() {
        boolean on = !mLiveViewLED.isSelected();
        // The new state is sent to the camera, and both orientations' buttons change at once
        // without waiting for a reply.
        AddCMDUtils.setLedMode(device.getSn(), on ? 1 : 0);
        mLiveViewLED.setSelected(on);
        mLiveViewLEDLand.setSelected(on);
    }

    void ledSettingLandscape() {
        ledSettingPortrait();
    }

    void goFullScreen() {
        setFullScreen(true);
    }

    void ExitFullScreen() {
        setFullScreen(false);
    }

    /** Landscape with the picture and the talk buttons alone, or portrait with the page around a 220 dp picture. */
    private void setFullScreen(boolean full) {
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int page = full ? View.GONE : View.VISIBLE;
        mTitleViews.setVisibility(page);
        mInfoViews.setVisibility(page);
        mBottomViews.setVisibility(page);
        liveViewVoiceViews.setVisibility(full ? View.VISIBLE : View.GONE);
        // 220 dp is converted to pixels; at a density of 3.0 the picture is 660 px tall.
        surfaceMain.getLayoutParams().height = full ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (220 * getResources().getDisplayMetrics().density);
        surfaceMain.requestLayout();
    }

    void goHistoricalEvents() {
        stopWork(1);
    }

    void goHistoricalEventsLand() {
        goHistoricalEvents();
    }

    void backOnClick() {
        // Back goes through stopWork mode 2 rather than finish, so the workers end before the
        // screen closes.
        stopWork(2);
    }

    @Override
    public void onBackPressed() {
        backOnClick();
    }

    @Override
    protected void onDestroy() {
        // Closed without stopWork (a timer): the camera is told too.
        if (!stopping) P2PSession.getInstance(this).disconnectToPeer(device.getSn());
        // These flags are cleared here so the decoders and watch end even when no stopWork ran.
        stopping = true;
        relayMode = p2pMode = false;
        videoDecoding = audioDecodeActive = statsRunning = false;
        stopAECPlay();
        // Both timers are cancelled so neither fires after the screen is gone.
        timeLimit.cancelTimer();
        noPicture.cancelTimer();
        P2PSession.getInstance(this).removeListener(this);
        // Pairs with the registration in onCreate.
        unregisterReceiver(otherRing);
        DoorbellApplication.liveViewSns.remove(device.getSn());
        super.onDestroy();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt status is restored; the loops here still end only through their flags.
            Thread.currentThread().interrupt();
        }
    }
}
