/*
 * Runs one device's help chat for screen userType. onCreate builds the list, the upload dialog and
 * the presenter, then fetches object-store credentials and asks the presenter for the stored
 * talks. The presenter reports back through the callback methods, which switch to the UI thread
 * before changing the shared talks list that the adapter draws. A picked picture is copied to the
 * cache on a worker thread and handed to ImageUploadAction together with this activity. onDestroy
 * releases the presenter's receiver, the adapter's timers and any pending handler posts.
 */
package com.fenrovio.onlinehelp.views;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.doorbell.widget.ProgressDialog;
import com.fenrovio.onlinehelp.adapter.MessageAdapter;
import com.fenrovio.onlinehelp.bean.CloudStorage;
import com.fenrovio.onlinehelp.bean.Message;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.presenter.CustomerServiceCenterPresenter;
import com.fenrovio.onlinehelp.widget.TalkSurvey;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A device's customer-service chat, opened from the device card's Help button: the talks of the
 * service screen (screen 0) loaded from the server, what the chat socket pushes, and what the user
 * sends, text or a picture uploaded to the object store (with the STS credentials it fetches); a
 * device with a lottery page (turntable_url) shows it over the chat until closed.
 */
public class CustomerServiceCenter extends BaseActivity
        implements CustomerServiceCenterPresenter.CustomerServicePresenterCallback, MessageAdapter.OnItemClick {

    /**
     * Request code for the picture picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_IMAGE = 1;

    /** The date folder of uploaded pictures. */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /** The chat screen shown. */
    public int userType = 0;
    public int uploadProgress;
    /**
     * Built once in onCreate from its own layout, with its bar and label looked up inside it;
     * nothing here shows it.
     */
    public Dialog videoUploadDialog;
    public ProgressBar uploadProgressBar;
    public TextView uploadProgressTV;
    /**
     * Draws the talks list, so every change to talks must be followed by one of its notify calls.
     */
    public MessageAdapter messageForAdvertiseAdapter;

    /**
     * Bound to the main looper; onDestroy drops all of its pending posts so none runs after the
     * activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only inside runOnUiThread blocks (onTalksLoaded, onMessageReceived), so adapter and
     * list always see it from one thread.
     */
    private final ArrayList<Message> talks = new ArrayList<>();
    private CustomerServiceCenterPresenter presenter;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_center);
        // The caller must supply a Device under DEVICE_EXTRA; if it is missing, this is null and
        // the next line throws.
        Device device = getIntent().getParcelableExtra("DEVICE_EXTRA");
        ((TextView) findViewById(R.id.title)).setText(device.getName());
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        // The last argument is true for any nonzero subscription status.
        presenter = new CustomerServiceCenterPresenter(device, this, this, device.getSubscriptionStatus() != 0);
        messageForAdvertiseAdapter = new MessageAdapter(talks, this, this);
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(messageForAdvertiseAdapter);
        findViewById(R.id.send).setOnClickListener(v -> send());
        findViewById(R.id.send_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        videoUploadDialog = new Dialog(this);
        videoUploadDialog.setContentView(R.layout.dialog_upload_progress);
        uploadProgressBar = videoUploadDialog.findViewById(R.id.progress_bar);
        uploadProgressTV = videoUploadDialog.findViewById(R.id.progress_tv);
        // Closing hides the lottery page and this button itself; the chat underneath stays as it
        // was.
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            findViewById(R.id.webView).setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        });
        // TextUtils.isEmpty treats null as empty, so only a non-empty URL opens the page.
        if (!TextUtils.isEmpty(device.getTurntableUrl())) showTurntable(device.getTurntableUrl());
        // The answer arrives asynchronously and only then fills DoorBellConfig, so a picture
        // picked very early may run before the credentials are set.
        loadOssCredentials();
        // Uses the stored login user id, or 0 when none is saved, and the app's login role.
        presenter.getTalksByServiceType(userType, PreferencesUtils.getInt(this, "login_user_id", 0),
                DoorbellApplication.loginRole, 0);
        presenter.requestTalks();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops presenter callbacks from arriving while the rest is torn down.
        presenter.unregisterReceiver();
        messageForAdvertiseAdapter.releaseTimers();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The device's lottery page over the chat; its close button shows once the page has loaded. */
    private void showTurntable(String url) {
        WebView page = findViewById(R.id.webView);
        TurntableWebViewClient client = new TurntableWebViewClient();
        client.activity = this;
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(client);
        page.setVisibility(View.VISIBLE);
        ProgressDialog.showWithMessage(this, R.string.loading);
        page.loadUrl(url);
    }

    /** The object store's credentials (STS) that a picture's upload needs, for the chat's bucket. */
    private void loadOssCredentials() {
        RequestManager.Companion.getInstance().getOSSToken(this, DoorBellConfig.ossEndpoint, "9", (code, data) -> {
            // content stays null when the code is nonzero, data is not a JSONObject or it has no
            // "content" object; the credentials stored earlier are then kept.
            JSONObject content = code == 0 && data instanceof JSONObject ? ((JSONObject) data).optJSONObject("content") : null;
            if (content == null) return;
            // optString returns an empty string for a missing key, so an answer that lacks a field
            // overwrites that field with a blank.
            DoorBellConfig.accountName = content.optString("AccessKeyId");
            DoorBellConfig.accountPassword = content.optString("AccessKeySecret");
            DoorBellConfig.appToken = content.optString("SecurityToken");
        });
    }

    private void send() {
        EditText input = findViewById(R.id.edit_text);
        // Trimmed first, so "  hi " is sent as "hi" and input that is only whitespace is ignored
        // with the field left untouched.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        presenter.sendCommand(userType, text);
        input.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for a successful pick that carries a content URI; a cancelled picker is
        // ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // Copying and starting the upload run off the UI thread; only the error toast is posted
        // back to it.
        new Thread(() -> {
            try {
                // The uploader reads the picture from a file of its own name and type.
                File copy = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes both streams even when the copy fails; any failure,
                // including a URI that cannot be opened, goes to the catch below.
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                    in.transferTo(out);
                }
                // Runs on this worker thread with the cached copy's path, this activity and the
                // original URI.
                new ImageUploadAction(copy.getPath(), this, uri).invoke();
            } catch (Exception e) {
                runOnUiThread(() -> com.fenrovio.doorbell.widget.EUtils.showToastRes(this, R.string.net_error, Toast.LENGTH_LONG));
            }
        }, "chat-upload").start();
    }

    public Handler getHandler() {
        return handler;
    }

    public CustomerServiceCenterPresenter getPresenter() {
        return presenter;
    }

    public boolean isActivityDestroyed() {
        return isDestroyed();
    }

    public Dialog getProUploadDialog() {
        return videoUploadDialog;
    }

    /** Shows an upload's progress of two stages (0 to 200) as one bar. */
    public void refreshUploadProgress(int progress) {
        // The two stages together reach 200, so halving maps them onto 0 to 100; for example, 150
        // shows the bar at 75 and "75%".
        uploadProgressBar.setProgress(progress / 2);
        uploadProgressTV.setText(progress / 2 + "%");
    }

    @Override
    public void onTalksLoaded(int type, List<Message> messages, int showSatisfactionSurvey) {
        runOnUiThread(() -> {
            // Results for a different screen, or results that arrive after the activity is
            // destroyed, are dropped.
            if (type != userType || isDestroyed()) return;
            // A message that came over the socket while the list loaded stays below it.
            List<Message> received = new ArrayList<>(talks);
            talks.clear();
            talks.addAll(messages);
            for (Message m : received) {
                boolean loaded = false;
                for (Message l : messages) loaded |= l.getMsgID() == m.getMsgID();
                if (!loaded) talks.add(m);
            }
            messageForAdvertiseAdapter.notifyDataSetChanged();
            if (!talks.isEmpty()) {
                list.scrollToPosition(talks.size() - 1);
                // The presenter gets the whole range from 0 to the last index; each message it
                // returns is flagged read locally.
                for (Message m : presenter.markUnreadAsRead(0, talks.size() - 1, talks)) m.setRead(true);
            }
        });
    }

    @Override
    public void onMessageReceived(Message message, boolean isNew) {
        runOnUiThread(() -> {
            // Pushed messages for another screen are ignored.
            if (message.getScreen() != userType || isDestroyed()) return;
            talks.add(message);
            // Only the new last row is inserted, and the list is scrolled to it.
            messageForAdvertiseAdapter.notifyItemInserted(talks.size() - 1);
            list.scrollToPosition(talks.size() - 1);
        });
    }

    @Override
    public void onRedeemToggle(int redeem) {
    }

    @Override
    public void onCardAction(int position, String sn) {
    }

    /** Copy (0) puts the text on the clipboard. */
    @Override
    public void onPopupAction(Message message, int action, int position) {
        // Any action other than 0 does nothing here.
        if (action == 0) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("chat", message.getContentTXT()));
        }
    }

    /** An answer to a yes/no question of the service is sent as the user's reply. */
    @Override
    public void onMsgAction(int action, long msgID) {
        // Stores a flag under a key built from the message ID; the full refresh below redraws the
        // list after the flag is saved.
        PreferencesUtils.putBoolean2(this, "CUSTOMER_AGREEN_INFO_MID_" + msgID, true);
        // Action 1 sends the localized yes; any other value sends no.
        presenter.sendCommand(userType, getString(action == 1 ? R.string.yes : R.string.no));
        messageForAdvertiseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCloudStorageAction(CloudStorage cloudStorage) {
    }

    @Override
    public void onLocalSurveyAction(TalkSurvey talkSurvey) {
        messageForAdvertiseAdapter.notifyDataSetChanged();
    }

    /** A survey answered is sent to the service. */
    @Override
    public void onRemoteSurveyAction(TalkSurvey talkSurvey) {
        try {
            // The body carries service_uid, star and solved; if building it throws, the exception
            // is swallowed and nothing is sent.
            presenter.sendRequest(userType, new org.json.JSONObject().put("service_uid", talkSurvey.getServiceUid())
                    .put("star", talkSurvey.getScore()).put("solved", talkSurvey.getLikeState()));
        } catch (Exception ignored) {
        }
    }
}
