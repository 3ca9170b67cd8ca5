/*
 * Lists a device's recorded events for the current day one page of pageSize at a time and plays
 * the selected recording through an EZCloudStoragePlayer onto two surfaces. onCreate runs
 * initSurfaces and then initList, which requests page 1. The page callback parses the items into
 * historyList, selects the first one and calls ensureCredentials, which uses cached storage keys
 * or fetches new ones before playMessage. playMessage tears down the previous player and download
 * and builds a new player, and loadVideoFile feeds it from a local cache file or from a live
 * download that also fills that cache. Player callbacks update shared fields such as positionSec,
 * startOffset, cacheProgress and playing, which drive the progress bar and play/pause button.
 */
package com.fenrovio.doorbell.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytalia.mediacodec.EZCloudStoragePlayer;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.google.gson.Gson;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Historical2Msg;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.RectInfo;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.databinding.ActivityHistoryVideoPreviewG50Binding;
import com.fenrovio.doorbell.databinding.ItemHistoricalVideoG50Binding;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.DoorbellFileOperator;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.net.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryVideoPreviewG50Activity extends BaseActivity implements View.OnClickListener{
    public final String logTag = ">>>*HMS";
    ActivityHistoryVideoPreviewG50Binding binding;
    private EZCloudStoragePlayer player;
    /**
     * Bytes the cover downloader threads write in front of each cached image; readers skip this
     * many bytes before decoding.
     */
    byte[] imagePrefix;
    private boolean autoPlayPending = false;
    private boolean playing = false;
    /**
     * Cleared by releasePlayer so a running download loop in loadVideoFile stops after its current
     * chunk; set again when a new download starts.
     */
    private boolean downloadActive = true;
    /**
     * Stays true until onPlaying reports frames; while it is true, the play button restarts
     * playback through playMessage instead of pausing.
     */
    private boolean playbackEnded = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable hideControlsTask;
    private SurfaceHolder playerSurfaceHolder;
    private Surface playerSurface;
    private SurfaceHolder surface2Holder;
    private Surface surface2;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;
    private ArrayList<HistoricalMsg> historyList;
    private AudioTrack audioTrack;
    /**
     * When true, updateProgress ignores positions and the play button does nothing; onItemSelected
     * clears it.
     */
    private boolean playbackLocked = false;
    private long playPositionMs = 0L;
    /**
     * Highest position shown so far, in seconds; updateProgress never moves the shown position
     * below it.
     */
    private float positionSec = 0f;
    /**
     * First position reported by onPlaying, subtracted from later ones so the shown time starts
     * near zero; 0 means not captured yet.
     */
    private float startOffset = 0f;
    private float elapsedSec = 0f;
    HistoricalMsg currentMsg;
    /**
     * Fraction of the recording cached, from 0 to 1, shown as secondary progress; set to 1 at once
     * when playing from cache.
     */
    private float cacheProgress = 0f;
    /**
     * Handle of the running recording download; cancelDownload uses it together with
     * downloadingMsg to stop the download and delete its partial file.
     */
    private OSSAsyncTask downloadTask;
    private HistoricalMsg downloadingMsg = null;
    private StateAdapter stateAdapter;
    /**
     * Index of the row marked checked; onItemSelected unchecks it before checking the new row.
     */
    private int selectedIndex = 0;
    private int pendingIndex = 0;
    /**
     * Set while a further page is being requested, so scrolling does not trigger a second request.
     */
    private boolean loadingMore;
    /**
     * Set once a page returns fewer than pageSize items; after that, scrolling never requests
     * again.
     */
    private boolean endReached;
    private int pageNumber = 1;
    /**
     * List size before the newest page was appended, used as the start of notifyItemRangeInserted.
     */
    private int previousItemCount = 0;
    private int pageSize = 30;

    public HistoryVideoPreviewG50Activity() {
        // Created once here, so the adapter built in initList and the page callbacks share the
        // same list instance.
        historyList = new ArrayList<>();
        // getBytes uses the platform default charset; for these ASCII letters it yields 8 bytes.
        imagePrefix = new String("LiveHome").getBytes();
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        // A single shared Runnable, so removeCallbacks can cancel a pending hide before another is
        // scheduled.
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * Makes sure DoorBellConfig holds storage keys for this message's device, endpoint and source
     * before playback. If EUtils reports the cached keys as expired, it fetches a new token and
     * playback continues in onCredentialsFetched. Otherwise it reads the JSON that method saved
     * under deviceSn+endpoint+ossFromId and plays at once.
     */
    private void ensureCredentials(HistoricalMsg historicalMsg) {
        if(EUtils.isHistoryExpired(historicalMsg,this)){
            RequestManager.Companion.getInstance().getOSSToken(this,
                    historicalMsg.getEndpoint(), historicalMsg.getOssFromId()+"",
                    (code, o) -> onCredentialsFetched(historicalMsg, code, o));
        }else {
            // Same preference key that onCredentialsFetched writes. An empty or malformed string
            // throws JSONException, which is printed and leaves the earlier DoorBellConfig values
            // untouched.
            String tokenStr = PreferencesUtils.getString(this, historicalMsg.getDeviceSn()+historicalMsg.getEndpoint()+historicalMsg.getOssFromId(), "");
            try {
                JSONObject tokenResponse = new JSONObject(tokenStr);
                // A missing field becomes an empty string instead of keeping the previous value.
                String tagAccount = "";
                if(tokenResponse.has("AccessKeyId")){
                    tagAccount = tokenResponse.getString("AccessKeyId");
                }
                String tagPassword = "";
                if(tokenResponse.has("AccessKeySecret")){
                    tagPassword = tokenResponse.getString("AccessKeySecret");
                }
                String token = "";
                if(tokenResponse.has("SecurityToken")){
                    token = tokenResponse.getString("SecurityToken");
                }
                DoorBellConfig.accountName = tagAccount;
                DoorBellConfig.accountPassword = tagPassword;
                DoorBellConfig.appToken = token;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, so playback then uses whatever keys DoorBellConfig
            // already held.
            playMessage(historicalMsg);
        }
    }

    /**
     * Both the delivered and the visitor requests pass pageNum.
     */
    private void requestHistoryPage(int pageNum, String type, String date, String deviceSn, boolean loadMore) {
        // Any type other than the delivered string is sent as a visitors request. Only the
        // delivered callback receives pageNum, and it uses it only for logging.
        if ("state_type_delivered".equals(type)) {
                RequestManager.Companion.getInstance().getOSSFileFromServerByDelivered(this,
                        date, deviceSn, pageNum,
                        (code, o) -> onDeliveredPageLoaded(loadMore, pageNum,code,o));
        } else {
            RequestManager.Companion.getInstance().getOSSFileFromServerByVisitors(this,
                    date, deviceSn, pageNum,
                    (code, o) -> onVisitorPageLoaded(loadMore,code,o));
        }
    }

    /**
     * Converts one server page into HistoricalMsg rows tagged with state (callers pass 0 for
     * delivered and 1 for visitors). Only item 0 of a first page (appendToExisting false) is
     * marked checked, which matches selectedIndex starting at 0.
     */
    private ArrayList<HistoricalMsg> parseHistoryItems(Historical2Msg originData, boolean appendToExisting, int state) {
        ArrayList<HistoricalMsg> parsedItems = new ArrayList<>();
        List<Historical2Msg.ContentDTO.ItemsDTO> itemsDTOS = originData.getContent().getItems();
        for(int i = 0; i < itemsDTOS.size(); i++) {
            Historical2Msg.ContentDTO.ItemsDTO itemsDTO = itemsDTOS.get(i);
            HistoricalMsg historicalMsg = new HistoricalMsg();
            historicalMsg.setCheck(!appendToExisting && i==0);
            historicalMsg.setBucket(itemsDTO.getBucket());
            historicalMsg.setAccept(itemsDTO.getAccept());
            historicalMsg.setDeviceName(itemsDTO.getDeviceName());
            historicalMsg.setDeviceSn(itemsDTO.getDeviceSn());
            historicalMsg.setDuration(itemsDTO.getDuration().intValue());
            historicalMsg.setEndpoint(itemsDTO.getEndpoint());
            // Only an expire value of 1 counts as expired.
            historicalMsg.setExpire(itemsDTO.getExpire() == 1);
            historicalMsg.setVip(itemsDTO.getIsVip());
            historicalMsg.setOssFromId(itemsDTO.getOssFromId());
            historicalMsg.setpKey(itemsDTO.getPk());
            historicalMsg.setEventState(state);
            historicalMsg.setFileName(itemsDTO.getFileName());
            // Any type other than pir or wifi, including null, becomes Doorbell.
            if ("pir".equals(itemsDTO.getType())){
                historicalMsg.setType(TypeMode.PIR);
            } else if ("wifi".equals(itemsDTO.getType())){
                historicalMsg.setType(TypeMode.Phone);
            }else {
                historicalMsg.setType(TypeMode.Doorbell);
            }
            // Only the last path segment is used. The known recording extensions are removed as
            // substrings; any other name is cut at its first dot, and a name with no dot throws
            // StringIndexOutOfBoundsException from substring(0, -1).
            String[] split = historicalMsg.getFileName().split("/");
            String fileName;
            if(split[split.length - 1].contains(".v6ts")){
                fileName = split[split.length - 1].replace(".v6ts", "");
            }else if(split[split.length - 1].contains(".ts2")){
                fileName = split[split.length - 1].replace(".ts2", "");
            }else if(split[split.length - 1].contains(".ts4")){
                fileName = split[split.length - 1].replace(".ts4", "");
            }else if(split[split.length - 1].contains(".mAudioTS")){
                fileName = split[split.length - 1].replace(".mAudioTS", "");
            }else if(split[split.length - 1].contains(".js2")){
                fileName = split[split.length - 1].replace(".js2", "");
            }else{
                fileName = split[split.length - 1].substring(0, split[split.length - 1].indexOf("."));
            }
            // characters 8-13 of the file name hold HHmmss
            historicalMsg.setTime(fileName.substring(8, 10) + ":" + fileName.substring(10, 12) + ":" + fileName.substring(12, 14));
            parsedItems.add(historicalMsg);
        }
        return parsedItems;
    }

    /**
     * Replaces any existing AudioTrack with a new streaming one and starts it. A track that is
     * initialized is stopped (unless already stopped) and released first, so repeated parameter
     * callbacks do not leave old tracks open.
     */
    private void initAudioTrack(int sampleRate, int channelCount, int bitRate) {
        if(audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            audioTrack.release();
        }
        // A channelCount above 1 selects stereo, otherwise mono; bitRate is passed where
        // AudioTrack takes its audio format argument.
        int channelOutConfig = channelCount > 1 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // The buffer is the platform minimum for these settings, so streaming writes in
        // onPCMCallback wait when it is full.
        int bufSizeByte = AudioTrack.getMinBufferSize(sampleRate, channelOutConfig, bitRate);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelOutConfig,
                bitRate, bufSizeByte, AudioTrack.MODE_STREAM);
        // Started at once so PCM written by onPCMCallback plays as it arrives.
        audioTrack.play();
    }

    /**
     * Binds the shared historyList to the adapter, requests page 1 for today's date and the device
     * from the intent, and adds a scroll listener that asks for further pages. A progress dialog
     * stays up until the first page callback dismisses it.
     */
    private void initList() {
        // Formatted once here and captured by the listener, so every later page uses the same day.
        String currentDate = dateFormat.format(new Date(System.currentTimeMillis()));
        String uuid = getIntent().getStringExtra("device_sn");
        stateAdapter = new StateAdapter(historyList);
        binding.recyclerView.setAdapter(stateAdapter);
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) binding.recyclerView.getLayoutManager());
        stateAdapter.setOnItemClickListener((historicalMsg, position) -> onItemSelected(linearLayoutManager, historicalMsg, position));
        ProgressDialog.showWithMessage(this, 0);
        String stateType = getIntent().getStringExtra("state_type");
        binding.titleText.setText("state_type_delivered".equals(stateType) ? R.string.item_delivered :
                R.string.item_visitors);
        requestHistoryPage(1, stateType, currentDate, uuid, false);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Does nothing while a request is running or after a short page has shown there is
                // nothing more.
                if (loadingMore || endReached) {
                    return;
                }

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Taken from findFirstVisibleItemPosition, so the sum below reaching
                // totalItemCount means the last row is on screen. Example: 10 children from
                // position 20 with 30 items gives 30 >= 30, which requests page 2.
                int lastVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // A negative position means no rows are laid out yet.
                if (visibleItemCount + lastVisibleItemPosition >= totalItemCount && lastVisibleItemPosition >= 0) {
                    // More is loaded only when at least one full page exists, so a first page
                    // shorter than pageSize never starts paging.
                    if (totalItemCount >= pageSize) {
                        // Set before the request goes out; the loadMore branch of the page
                        // callback clears it.
                        loadingMore = true;
                        pageNumber++;
                        requestHistoryPage(pageNumber, stateType, currentDate, uuid, true);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh player for currentMsg from the current DoorBellConfig keys and the message's
     * cache path, and routes its callbacks into this activity's fields. onCheckoutInfo and
     * onPlaying move to the UI thread before they touch views.
     */
    private void initPlayer() {
        player = null;
        String localFilePath = DoorbellFileOperator.getCacheFilePath(this, currentMsg);
        player = new EZCloudStoragePlayer(DoorBellConfig.accountName, DoorBellConfig.accountPassword,
                localFilePath, false);
        player.setListener(new EZCloudStoragePlayer.Listener() {
            private void reportProgress(float position) {
                updateProgress(position, 0f);
            }

            @Override
            public void onCached(float percent) {
                // Only stored here; updateProgress reads it into the secondary bar on its next
                // call.
                cacheProgress = percent;
            }

            @Override
            public void onCheckoutInfo(int totalTimeMs, int totalFileSize, float position) {
                runOnUiThread(() -> reportProgress(position));
            }

            @Override
            public void onComplete() {
                LogUtil.d(">>>>>$$","restProgress false onComplete");
                // false leaves the progress bar where it is and keeps any pending auto-hide.
                onPlaybackStopped(false);
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onPCMCallback(byte[] pcmData, int length, float timestamp) {
                // Skips empty buffers and any data arriving after the track was stopped or before
                // it exists.
                if(null != audioTrack && null != pcmData && pcmData.length > 0){
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                        audioTrack.write(pcmData, 0, pcmData.length);
                    }
                }
            }

            @Override
            public void onPCMParamCallback(int sampleRate, int sampleSize, int channel) {
                // Each parameter report recreates the audio track with the new settings.
                initAudioTrack(sampleRate, sampleSize, channel);
            }

            @Override
            public void onPlaying(float position) {
                HistoryVideoPreviewG50Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides both cover placeholders on the first frame; the cover downloaders
                        // check this visibility and then leave the views alone.
                        binding.playDefaultImage.setVisibility(View.GONE);
                        binding.playDefault2Image.setVisibility(View.GONE);
                        // The first position reported becomes the base. Example: positions 12.0
                        // then 15.5 show as 0.0 then 3.5 seconds.
                        if(startOffset == 0f){
                            startOffset = position;
                        }
                        elapsedSec = position - startOffset;
                        LogUtil.e(">>>>>$$","onPlaying="+elapsedSec + "_position="+position);
                        // Marks playback as live: the button now pauses instead of restarting, and
                        // it shows the pause icon.
                        playbackEnded = false;
                        binding.playPauseButton.setEnabled(true);
                        playing = true;
                        binding.playPauseButton.setImageResource(R.mipmap.play_pause);
                        HistoryVideoPreviewG50Activity.this.updateProgress(elapsedSec, startOffset);
                    }
                });
            }

            @Override
            public void onPerpare() {
                LogUtil.e(">>>>>$$","onPerpare");
            }

            @Override
            public void onRenderNNInfo(String rednerInfo) {
                try {
                    // Expects JSON with obj_num and an roi array of x, y, w, h and conf, and draws
                    // boxes only when at least one rectangle was parsed. Any parse error,
                    // including a missing key, is printed and nothing is drawn.
                    JSONObject objectJSON = new JSONObject(rednerInfo);
                    int objNum = objectJSON.getInt("obj_num");
                    if(objNum > 0){
                        List<RectInfo> locationList=new ArrayList<>();
                        JSONArray roiJSONArray = objectJSON.getJSONArray("roi");
                        if(roiJSONArray.length() > 0){
                            for (int i = 0; i < roiJSONArray.length(); i++) {
                                RectInfo locationMod = new RectInfo();
                                JSONObject objectJSONObject = roiJSONArray.getJSONObject(i);
                                locationMod.setXOffset(objectJSONObject.getInt("x"));
                                locationMod.setYOffset(objectJSONObject.getInt("y"));
                                locationMod.setWidthOffset(objectJSONObject.getInt("w"));
                                locationMod.setHeightOffset(objectJSONObject.getInt("h"));
                                locationMod.setConf(objectJSONObject.getInt("conf"));
                                locationList.add(locationMod);
                            }
                        }
                        if(locationList.size() > 0){
                            binding.surfaceDrawShape.drawRects(locationList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // Reset so the next onPlaying captures a new base and progress can start again
                // from 0.
                startOffset = 0f;
                elapsedSec = 0f;
                positionSec = 0f;
                playing = true;
                LogUtil.e(">>>>>$$","onStart");
            }

            @Override
            public void onStop() {

            }
        });
    }

    /**
     * Order matters: initPlayer must replace player before the surfaces are set and before
     * loadVideoFile captures it as targetPlayer. The controls are shown and hidden after 3 s.
     * stopSpinner only posts its stop, so the restart is delayed 30 ms to run after that queued
     * stop instead of being undone by it.
     */
    private void startPlayback() {
        cacheProgress = 0f;
        initPlayer();
        player.setSurface(playerSurface);
        player.setSurface2(surface2);
        loadVideoFile(currentMsg.getFileName(), currentMsg);
        showControls();
        mainHandler.postDelayed(hideControlsTask, 3000L);
        binding.surfaceDrawShape.setRunning(false);
        stopSpinner();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSpinner();
            }
        }, 30L);
    }

    private void initSurfaces() {
        // The second surface's callback is registered only once the first surface exists, so
        // surface2 stays null until both have been created.
        playerSurfaceHolder = binding.playSurface.getHolder();
        playerSurfaceHolder.addCallback(new SurfaceHolder.Callback(){
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                playerSurface = holder.getSurface();
                surface2Holder = binding.playSurface2.getHolder();
                surface2Holder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        surface2 = holder.getSurface();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,int format, int width, int height){

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder){

            }
        });
        // Both video areas get a 16:9 height from the first value of DensityUtils.getScreenSize;
        // for example, 1080 gives 607 after integer division.
        int videoHeight = DensityUtils.getScreenSize(this)[0] * 9 / 16;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.playViews.getLayoutParams();
        layoutParams.height = videoHeight;
        binding.playViews.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) binding.playViews2.getLayoutParams();
        layoutParams2.height = videoHeight;
        // LayoutParams margins are in raw pixels.
        layoutParams2.topMargin = 10;
        binding.playViews2.setLayoutParams(layoutParams2);
        // The seek buttons are hidden for this screen.
        binding.playBack5Button.setVisibility(View.GONE);
        binding.playForward5Button.setVisibility(View.GONE);
    }

    private void playAfterCredentials(HistoricalMsg historicalMsg) {
        playMessage(historicalMsg);
    }

    /**
     * Handles the token response. On code 0 it copies AccessKeyId, AccessKeySecret, Expiration and
     * SecurityToken from body.content, saves them as JSON under deviceSn+endpoint+ossFromId for
     * ensureCredentials to reuse, sets DoorBellConfig and starts playback on the UI thread. With
     * any other code, or a null body, playback does not start.
     */
    private void onCredentialsFetched(HistoricalMsg historicalMsg, int code, Object data) {
        if (code == 0) {
            try {
                JSONObject body = (JSONObject) data;
                if (body == null) {
                    return;
                }
                JSONObject content = body.getJSONObject("content");
                String tagAccount = "";
                if (content.has("AccessKeyId")) {
                    tagAccount = content.get("AccessKeyId").toString();
                }
                String tagPassword = "";
                if (content.has("AccessKeySecret")) {
                    tagPassword = content.get("AccessKeySecret").toString();
                }
                String expTime = "";
                if (content.has("Expiration")) {
                    expTime = content.get("Expiration").toString();
                }
                String token = "";
                if (content.has("SecurityToken")) {
                    token = content.get("SecurityToken").toString();
                }
                // The ISO UTC expiry text is converted with this pattern, and the result is saved
                // as a number in place of the original string.
                long expMs = EUtils.parseDateToSeconds(expTime,"yyyy-MM-dd'T'HH:mm:ss'Z'");
                JSONObject tokenResponse = new JSONObject();
                tokenResponse.put("AccessKeyId", tagAccount);
                tokenResponse.put("AccessKeySecret", tagPassword);
                tokenResponse.put("Expiration", expMs);
                tokenResponse.put("SecurityToken", token);
                PreferencesUtils.putString2(this, historicalMsg.getDeviceSn() + historicalMsg.getEndpoint() + historicalMsg.getOssFromId(), tokenResponse.toString());
                DoorBellConfig.accountName = tagAccount;
                DoorBellConfig.accountPassword = tagPassword;
                DoorBellConfig.appToken = token;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also runs after a caught parse failure, in which case playback uses whatever
            // DoorBellConfig held.
            runOnUiThread(() -> playAfterCredentials(historicalMsg));
        }
    }

    /**
     * Handles one delivered page. On success it parses the page and appends it to historyList. For
     * a later page (loadMore) it reports the inserted range and returns; for the first page it
     * selects item 0 and starts credentials and playback. A page shorter than pageSize ends
     * paging, and a non-zero code skips straight to dismissing the dialog.
     */
    private void onDeliveredPageLoaded(boolean loadMore, int pageNum, int code, Object data) {
        if (code == 0) {
            JSONObject body = (JSONObject) data;
            // On a null body the dialog is dismissed, the no-file toast shows only if the list is
            // still empty, and the method returns.
            if (body == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog.dismissDialog();
                        if(HistoryVideoPreviewG50Activity.this.historyList.isEmpty()){
                            EUtils.showToastRes(HistoryVideoPreviewG50Activity.this, R.string.message_no_file, Toast.LENGTH_SHORT);
                        }
                    }
                });
                return;
            }
            Gson gson = new Gson();
            Historical2Msg originData = gson.fromJson(body.toString(), Historical2Msg.class);
            // Read before addAll so it is the insertion start. Example: 30 existing rows plus a
            // 30-item page inserts 30 items at position 30.
            previousItemCount = historyList.size();
            ArrayList<HistoricalMsg> pageItems = parseHistoryItems(originData, loadMore, 0);
            ArrayList<HistoricalMsg> finalPageItems = pageItems;
            historyList.addAll(pageItems);
            if (loadMore){
                LogUtil.i("nice", "加载更多数据:" + pageNum);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateAdapter.notifyItemRangeInserted(previousItemCount, finalPageItems.size());
                    }
                });
                // Cleared so the scroll listener may request the next page.
                loadingMore = false;
                if (pageItems.size() < pageSize) {
                    endReached = true;
                }
                // Returns before the trailing dismiss, because the dialog is only shown for the
                // first page.
                return;
            }
            if(!historyList.isEmpty()){
                // Only the first row plays automatically; parseHistoryItems has already marked it
                // checked.
                currentMsg = historyList.get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.rootLayout.setVisibility(View.VISIBLE);
                        stateAdapter.notifyItemRangeChanged(0, historyList.size());
                        ensureCredentials(currentMsg);
                    }
                });
            }
            if (pageItems.size() < pageSize) {
                endReached = true;
            }
        }
        // Reached after a first-page success and after any non-zero code: it dismisses the dialog
        // and shows the toast when nothing was loaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissDialog();
                if(HistoryVideoPreviewG50Activity.this.historyList.isEmpty()){
                    EUtils.showToastRes(HistoryVideoPreviewG50Activity.this, R.string.message_no_file, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Same flow as the delivered handler, but rows are tagged with state 1 and no page number is
     * logged.
     */
    private void onVisitorPageLoaded(boolean loadMore, int code, Object data) {
        if (code == 0) {
            JSONObject body = (JSONObject) data;
            if (body == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog.dismissDialog();
                        if (HistoryVideoPreviewG50Activity.this.historyList.isEmpty()) {
                            EUtils.showToastRes(HistoryVideoPreviewG50Activity.this, R.string.message_no_file, Toast.LENGTH_SHORT);
                        }
                    }
                });
                return;
            }
            Gson gson = new Gson();
            Historical2Msg originData = gson.fromJson(body.toString(), Historical2Msg.class);
            previousItemCount = historyList.size();
            // With state 1, the adapter shows the door icon and highlights the time only when the
            // visitor was accepted.
            ArrayList<HistoricalMsg> pageItems = parseHistoryItems(originData, loadMore, 1);
            ArrayList<HistoricalMsg> finalPageItems = pageItems;
            historyList.addAll(pageItems);
            if (loadMore) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateAdapter.notifyItemRangeInserted(previousItemCount, finalPageItems.size());
                    }
                });
                loadingMore = false;
                if (pageItems.size() < pageSize) {
                    endReached = true;
                }
                return;
            }
            if (!historyList.isEmpty()) {
                currentMsg = historyList.get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.rootLayout.setVisibility(View.VISIBLE);
                        stateAdapter.notifyItemRangeChanged(0, historyList.size());
                        ensureCredentials(currentMsg);
                    }
                });
            }
            if (pageItems.size() < pageSize) {
                endReached = true;
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissDialog();
                if (HistoryVideoPreviewG50Activity.this.historyList.isEmpty()) {
                    EUtils.showToastRes(HistoryVideoPreviewG50Activity.this, R.string.message_no_file, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Moves the check mark from selectedIndex to the tapped row, scrolls so a neighbour of an edge
     * row becomes visible, then requests credentials and playback for the tapped message.
     * positionSec is reset so the no-going-back rule in updateProgress starts again from 0.
     */
    private void onItemSelected(LinearLayoutManager linearLayoutManager, HistoricalMsg historicalMsg, int position) {
        currentMsg = historicalMsg;
        positionSec = 0;
        playing = true;
        // Unlocks progress updates and the play button for the new recording.
        playbackLocked = false;
        historyList.get(selectedIndex).setCheck(false);
        stateAdapter.notifyItemChanged(selectedIndex);
        historyList.get(position).setCheck(true);
        stateAdapter.notifyItemChanged(position);
        if(selectedIndex!=position){
            selectedIndex=position;
        }
        if (linearLayoutManager != null) {
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // If the tapped row is fully visible at the bottom edge, the list scrolls one row
            // further; at the top edge it scrolls one row back. Example: with rows 3 to 9 fully
            // visible and at least 11 items, tapping 9 scrolls to 10.
            if ((lastCompletelyVisibleItemPosition == position) && (position + 1) <= historyList.size() - 1) {
                int i = position + 1;
                binding.recyclerView.smoothScrollToPosition(i);
            } else if (firstCompletelyVisibleItemPosition == position && (position - 1) >= 0) {
                binding.recyclerView.smoothScrollToPosition(position - 1);
            }
        }
        ensureCredentials(historicalMsg);
    }

    private void hideControls() {
        binding.bottomViews.setVisibility(View.INVISIBLE);
        binding.playPauseButton.setVisibility(View.GONE);
    }

    private void showControls() {
        binding.bottomViews.setVisibility(View.VISIBLE);
        binding.playPauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the controls and restarts the 3 s auto-hide only while playing; the removal first
     * keeps at most one hide pending.
     */
    private void scheduleHideControls() {
        showControls();
        mainHandler.removeCallbacks(hideControlsTask);
        if (playing) {
            mainHandler.postDelayed(hideControlsTask, 3000L);
        }
    }

    private void startSpinner() {
        binding.surfaceDrawShape.setRunning(true);
        binding.surfaceDrawShape.startDraw();
    }

    /**
     * Tears down the old player and download, lets startPlayback build the new player, then sets
     * the format flag from the file name and starts streaming from endpoint, bucket and key.
     * startPlayback and the duration text read currentMsg, so callers set currentMsg to this
     * message first.
     */
    private void playMessage(HistoricalMsg historicalMsg) {
        releasePlayer();
        cancelDownload();
        startPlayback();
        binding.durationText.setText(CommentUtils.formatDuration(currentMsg.getDuration()));
        // Flags by extension: .v6ts 3, .ts2 1, .ts4 5, .ts3 2, checked in that order with
        // contains; any other name keeps the player's default flag.
        if(historicalMsg.getFileName().contains(".v6ts")){
            int formatFlag = 3;
            player.setFormatFlag(formatFlag);
        }else if(historicalMsg.getFileName().contains(".ts2")){
                player.setFormatFlag(1);
        }else if(historicalMsg.getFileName().contains(".ts4")){
            player.setFormatFlag(5);
        }else if(historicalMsg.getFileName().contains(".ts3")){
            player.setFormatFlag(2);
        }
        player.setPKey(historicalMsg.getpKey());
        LogUtil.e(">>>*", "historicalMsg.Endpoint="+historicalMsg.getEndpoint()
                + "__" + "historicalMsg.getBucket="+historicalMsg.getBucket()
                + "__" + "historicalMsg.getFileName()="+historicalMsg.getFileName());
        // play is issued after loadVideoFile has started feeding data; the cache reader sleeps 200
        // ms before its first readData.
        player.play(historicalMsg.getEndpoint(), historicalMsg.getBucket(), historicalMsg.getFileName());
    }

    /**
     * Acts only on an unfinished download and deletes downloadingMsg's cache file, so a later
     * loadVideoFile does not take the partial file for a cached one.
     */
    private void cancelDownload() {
        if(downloadTask != null && !downloadTask.isCompleted()){
            downloadTask.cancel();//取消下载
            //清除本地缓存文件
            if(downloadingMsg != null) {
                String localFilePath = DoorbellFileOperator.getCacheFilePath(this, downloadingMsg);
                File file = new File(localFilePath);
                LogUtil.d("stopDownloadFileFromOSS", localFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private void stopSpinner() {
        // Posted rather than run directly, so it runs after the current main-thread work;
        // startPlayback relies on this order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.surfaceDrawShape.stopDraw();
                }catch (Exception e){}
            }
        });
    }

    /**
     * Clearing downloadActive and nulling player stop the reader loops in loadVideoFile: the
     * download loop checks both on each chunk, and the cache loop checks player.
     */
    private void releasePlayer() {
        downloadActive = false;
        playing = false;
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        System.gc();
    }

    /**
     * Turns a position in seconds into text and a 0 to 100 bar. The position never drops below the
     * last one shown and is capped at the whole seconds of the duration. Example: a 20000 ms
     * duration and 5.0 s give 5*1000*100/20000 = 25. Reaching 100, or position text equal to
     * duration text, ends playback through onPlaybackStopped(true).
     */
    private void updateProgress(float positionSec, float startTimeSec){
        if(playbackLocked){
            return;
        }else {
            if (positionSec < this.positionSec){
                positionSec = this.positionSec;
            }
            this.positionSec = positionSec;
            int newProgress = 0;
            if(currentMsg != null) {
                // Long division drops the fraction: a 20500 ms duration caps the position at 20 s.
                if (positionSec > (currentMsg.getDuration() / 1000L)) {
                    positionSec = currentMsg.getDuration() / 1000L;
                }
                binding.progressText.setText(CommentUtils.formatDuration((long) (positionSec * 1000)));
                newProgress = (int) (positionSec * 1000 * 100 / currentMsg.getDuration());
            }else {
                binding.progressText.setText("00:00");
                binding.durationText.setText("00:00");
            }
            // A cache fraction above 1 is clamped to 100, and a negative one shows as 0.
            int newProgress2 = (int)(cacheProgress * 100);
            if(newProgress2 >= 0){
                if(newProgress2 > 100){
                    newProgress2 = 100;
                }
                binding.progressBar.setSecondaryProgress(newProgress2);
            } else {
                binding.progressBar.setSecondaryProgress(0);
            }
            if(newProgress > 100){
                newProgress = 100;
            }
            binding.progressBar.setProgress(newProgress);
            String currentText = binding.progressText.getText().toString();
            String durationText = binding.durationText.getText().toString();
            // Either a full bar or matching position and duration texts counts as the end.
            if(binding.progressBar.getProgress() == 100 ||
                    (!TextUtils.isEmpty(durationText)
                            && durationText.equals(currentText))){
                onPlaybackStopped(true);
            }
        }
    }

    /**
     * Switches to the ended state on the UI thread: play icon, controls visible, drawing and
     * spinner stopped; the next play tap then restarts through playMessage. With hasProgress, the
     * bar is forced to 100 and any pending auto-hide is cancelled so the controls stay up.
     */
    private void onPlaybackStopped(boolean hasProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(currentMsg != null) {
                    if (!playbackLocked) {
                        binding.progressText.setText(CommentUtils.formatDuration(currentMsg.getDuration()));
                    }
                }
                playbackEnded = true;
                playing = false;
                binding.playPauseButton.setImageResource(R.mipmap.play_play);
                if(hasProgress) {
                    mainHandler.removeCallbacks(hideControlsTask);
                    binding.progressBar.setProgress(100);
                }
                binding.surfaceDrawShape.setRunning(false);
                showControls();
                stopSpinner();
            }
        });
    }

    /**
     * Feeds the recording into the current player. A cache file larger than 100 bytes is streamed
     * from disk on a new thread. Otherwise the object is downloaded with the STS keys in
     * DoorBellConfig, and each chunk goes to the player and to the cache file. targetPlayer pins
     * the player current at call time, so both loops stop once releasePlayer or a new playMessage
     * replaces it.
     */
    public void loadVideoFile(String fileName, HistoricalMsg historicalMsg) {
        String localFilePath = DoorbellFileOperator.getCacheFilePath(this, historicalMsg);
        File file = new File(localFilePath);
        final EZCloudStoragePlayer targetPlayer = player;
        if(file.exists() && file.length() > 100L){
            new Thread() {
                @Override
                public void run() {
                    byte[] readByte = new byte[2048];
                    try {
                        Thread.sleep(200);
                        FileInputStream inputStream = new FileInputStream(file);
                        int len = -1;
                        // The whole file is local, so the secondary bar shows full at once.
                        cacheProgress = 1f;
                        while ((len = inputStream.read(readByte)) != -1 && player != null && player == targetPlayer) {
                            try {
                                // An exception from the player is ignored for that chunk and
                                // reading goes on.
                                targetPlayer.readData(readByte, len);
                            }catch (Exception e){

                            }
                            LogUtil.d(">><>:","下载完成，len="+len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }else {
            // Set again because releasePlayer cleared it during playMessage.
            downloadActive = true;
            downloadingMsg = historicalMsg;
            // Keys come from DoorBellConfig, which ensureCredentials or onCredentialsFetched
            // filled just before.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(DoorBellConfig.accountName, DoorBellConfig.accountPassword, DoorBellConfig.appToken);
            OSSClient ossClient = new OSSClient(getApplicationContext(), historicalMsg.getEndpoint(), credentialProvider);
            GetObjectRequest get = new GetObjectRequest(historicalMsg.getBucket(), fileName);
            downloadTask = ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // 请求成功

                    InputStream inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len;
                    FileOutputStream fileOutputStream = null;
                    boolean complete = false;
                    try {
                        int cacheLen = 0;
                        // Opening the stream creates the cache file or truncates an existing one.
                        fileOutputStream = new FileOutputStream(file);
                        // The loop stops when player is released or downloadActive is cleared.
                        // A partial file left that way, or by a read error, is removed below.
                        while ((len = inputStream.read(buffer)) != -1 && player != null && player == targetPlayer && downloadActive) {
                            targetPlayer.readData(buffer, len);
                            fileOutputStream.write(buffer, 0, len);
                            cacheLen+=len;
                            // Fraction of getLength bytes received. Example: 51200 of 204800 bytes
                            // gives 0.25, shown as 25 on the secondary bar.
                            cacheProgress = cacheLen * 1f / historicalMsg.getLength();
                            LogUtil.d(">><>:","cachePosition="+cacheProgress
                                    +"_totalLen=" + cacheLen
                                    +"_getDuration=" + historicalMsg.getLength());
                        }
                        fileOutputStream.flush();
                        // True only when the stream reached its end; leaving the loop because of a
                        // release keeps len positive.
                        complete = len == -1;
                    } catch (IOException e) {
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if (!complete && file.exists()) {
                            file.delete();
                        }
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // A failed request removes any cache file for this message and then logs the
                    // error.
                    String localFilePath1 = DoorbellFileOperator.getCacheFilePath(HistoryVideoPreviewG50Activity.this, historicalMsg);
                    File file = new File(localFilePath1);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        LogUtil.i("ErrorCode", serviceException.getErrorCode());
                        LogUtil.i("RequestId", serviceException.getRequestId());
                        LogUtil.i("HostId", serviceException.getHostId());
                        LogUtil.i("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // In landscape, the first back press only returns to portrait; otherwise playback is
        // released before the screen closes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            releasePlayer();
            finish();
        }
    }

    @Override
    public void onClick(View view){
        switch(view.getId()) {
            case R.id.back:
                releasePlayer();
                finish();
                break;
            case R.id.play_pause:
                if(playbackLocked){
                    return;
                }
                if(autoPlayPending){
                    autoPlayPending = false;
                }
                if(currentMsg == null){
                    return;
                }
                // After playback ended or the player was released, for example by onPause, the
                // button restarts the current message from the beginning.
                if (playbackEnded || player == null) {
                    playMessage(currentMsg);
                    return;
                }
                // The playing flag is passed to player.pause before it is flipped; the icon
                // becomes play_play when playing was true and play_pause otherwise.
                player.pause(playing);
                binding.playPauseButton.setImageResource(playing ? R.mipmap.play_play : R.mipmap.play_pause);
                if (playing) {
                    showControls();
                    mainHandler.removeCallbacks(hideControlsTask);
                } else {
                    scheduleHideControls();
                }
                playing = !playing;
                return;
            case R.id.play_font_5:
            case R.id.play_back_5:
                binding.playPauseButton.setImageResource(R.mipmap.play_pause);
                scheduleHideControls();
                break;
            case R.id.click_view:
                // A tap on the video toggles the controls; showing them also schedules the
                // auto-hide while playing.
                if(binding.bottomViews.getVisibility() == View.GONE
                        || binding.bottomViews.getVisibility() == View.INVISIBLE){
                    scheduleHideControls();
                }else{
                    hideControls();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        applyWindowFlags(getWindow(), false);
        if(CommentUtils.hasNotch(getApplicationContext())){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(lp);
        }
        String sdCardPath = CommentUtils.getCachePath(this);
        //创建用于缓存图片的目录
        File coverDir = new File(sdCardPath + DoorBellConfig.msgCoverDir);
        if(!coverDir.exists()){
            coverDir.mkdirs();
        }
        //创建用于缓存图片的目录
        File idrDir = new File(sdCardPath + DoorBellConfig.msgIdrDir);
        if(!idrDir.exists()){
            idrDir.mkdirs();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_video_preview_g50);
        // initSurfaces runs before initList, whose first-page callback can start playback on those
        // surfaces.
        initSurfaces();
        initList();
        binding.backButton.setOnClickListener(this);
        binding.playPauseButton.setOnClickListener(this);
        binding.playForward5Button.setOnClickListener(this);
        binding.playBack5Button.setOnClickListener(this);
        binding.clickView.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the player is released here, returning to the screen does not resume on its own;
        // the play button then restarts through playMessage since player is null.
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the overlay drawing while the screen is not visible.
        binding.surfaceDrawShape.setRunning(false);
        stopSpinner();
    }

    /**
     * Shows historyList directly, the same list the activity appends to, so the activity must
     * notify it after every change to that list.
     */
    private static class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {
        private ArrayList<HistoricalMsg> items;
        private OnItemClickListener itemClickListener;

        public interface OnItemClickListener {
            void onItemClick(HistoricalMsg item, int position);
        }

        public StateAdapter(ArrayList<HistoricalMsg> items) {
            this.items = items;
        }

        private void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (items.isEmpty()){
                return;
            }
            HistoricalMsg item = items.get(position);
            holder.binding.timeText.setText(item.getTime());
            // Row selection follows isCheck, which parseHistoryItems and onItemSelected maintain.
            holder.binding.rootLayout.setSelected(item.isCheck());
            // The time is highlighted for delivered rows and for accepted visitor rows; delivered
            // rows get the box icon and all others the door icon.
            holder.binding.timeText.setSelected(item.getEventState()==0 || item.getAccept() == 1);
            holder.binding.timeText.setCompoundDrawablesWithIntrinsicBounds(item.getEventState() == 0 ?
                    R.mipmap.ic_small_white_box : R.mipmap.ic_small_white_door,0,0,0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the position this row was bound at; onItemSelected uses it to
                        // index historyList.
                        itemClickListener.onItemClick(item, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_historical_video_g50, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private ItemHistoricalVideoG50Binding binding;
            public ViewHolder(@NonNull ItemHistoricalVideoG50Binding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
