/*
 * Runs the feedback chat through a DialogueNewPresenter set to chat type 2 with an empty Question.
 * onCreate wires the list and the send and delete buttons, then asks the presenter for the
 * question and the talks. The presenter's callbacks rebuild or edit the shared talks list and call
 * show to redraw it and scroll to the end. Selection is kept as a flag on each Talk:
 * deleteSelected gathers the flagged talks and their chat IDs for one delete request, and
 * onTalksDeleted removes them afterwards.
 */
package com.fenrovio.onlinehelp.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.onlinehelp.adapter.TalkInfoAdapter;
import com.fenrovio.onlinehelp.bean.Question;
import com.fenrovio.onlinehelp.bean.Talk;
import com.fenrovio.onlinehelp.net.RequestManager;
import com.fenrovio.onlinehelp.presenter.DeleteSelectedChartCallback;
import com.fenrovio.onlinehelp.presenter.DialogueNewPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The feedback chat with the app's makers, opened by the device list's feedback button when the
 * chat service is on: the feedback talks loaded from the server, what the user sends and the
 * answers pushed on the chat socket (channel "feedback", no question), marked read as shown; a
 * long press offers copy, delete and select, and the selected talks are deleted together.
 */
public class FeedbackOnline extends BaseActivity
        implements DialogueNewPresenter.DialoguePresenterCallback, TalkInfoAdapter.OnItemClick {

    /**
     * Chat type passed to the presenter's setChatType.
     */
    private static final int FEEDBACK = 2;

    private final ArrayList<Talk> talks = new ArrayList<>();
    private DialogueNewPresenter presenter;
    private TalkInfoAdapter adapter;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_online);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        // A fresh Question; its id later scopes the delete request.
        presenter = new DialogueNewPresenter(new Question(), this, this);
        presenter.setChatType(FEEDBACK);
        adapter = new TalkInfoAdapter(talks, this, 1);
        adapter.setReadOnly(true);
        list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.send).setOnClickListener(v -> send());
        findViewById(R.id.btn_delete).setOnClickListener(v -> deleteSelected());
        // The question command is sent before the talks are loaded.
        presenter.sendQuestionCmd();
        presenter.loadNewTalks();
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterBroadcastReceiver();
        super.onDestroy();
    }

    private void send() {
        EditText input = findViewById(R.id.edit_text);
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        presenter.sendMessage(text);
        input.setText("");
    }

    private void deleteSelected() {
        List<Talk> selected = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Talk t : talks) {
            if (!t.getIsSelected()) continue;
            selected.add(t);
            // IDs are joined by commas with no leading comma; talks 4 and 8 give "4,8".
            ids.append(ids.length() > 0 ? "," : "").append(t.getChatID());
        }
        // No request is made when nothing is selected.
        if (selected.isEmpty()) return;
        // The callback gets the selected talks and the presenter so it can report which talks were
        // deleted.
        DeleteSelectedChartCallback callback = new DeleteSelectedChartCallback();
        callback.setTalks(selected);
        callback.setPresenter(presenter);
        RequestManager.Companion.getInstance().deleteChatForQuestion(this, String.valueOf(presenter.getQuestion().getQuestionId()), ids.toString(), callback);
    }

    private void show() {
        adapter.notifyDataSetChanged();
        // Scrolls only when the list is non-empty, because position -1 is invalid.
        if (!talks.isEmpty()) list.scrollToPosition(talks.size() - 1);
    }

    /** The talks of others not read yet are reported read, as the user sees them. */
    private void markRead(List<? extends Talk> shown) {
        List<Talk> unread = new ArrayList<>();
        // Skips the user's own talks by comparing the sender with loginUsername, and skips talks
        // already read.
        for (Talk t : shown) if (!t.getIsRead() && !DoorbellApplication.loginUsername.equals(t.getFrom())) unread.add(t);
        presenter.markAsRead(unread);
    }

    @Override
    public void onTalksListed(List<? extends Talk> listed) {
        runOnUiThread(() -> {
            // A null result leaves the current talks as they are.
            if (isDestroyed() || listed == null) return;
            talks.clear();
            talks.addAll(listed);
            // Sorted ascending by chat ID whatever order the server sent; IDs 12, 3, 7 become 3,
            // 7, 12.
            Collections.sort(talks, (a, b) -> Integer.compare(a.getChatID(), b.getChatID()));
            show();
            markRead(listed);
        });
    }

    @Override
    public void onTalkSent(Talk talk) {
        talks.add(talk);
        show();
    }

    @Override
    public void onTalkReceived(Talk talk) {
        talks.add(talk);
        show();
        // A pushed talk is reported read at once, since it is on screen.
        presenter.markAsRead(Collections.singletonList(talk));
    }

    @Override
    public void onTalkRecalled(Talk talk) {
        for (int i = 0; i < talks.size(); i++) {
            // Decrementing i re-checks the slot that the removal shifted down, so every talk with
            // that chat ID is removed.
            if (talks.get(i).getChatID() == talk.getChatID()) talks.remove(i--);
        }
        show();
    }

    @Override
    public void onTalksDeleted(List<? extends Talk> deleted) {
        runOnUiThread(() -> {
            // A null list means the delete failed: a toast is shown, and selection mode and the
            // selected flags are kept.
            if (deleted == null) {
                com.fenrovio.doorbell.widget.EUtils.showToastRes(this, R.string.net_error, Toast.LENGTH_LONG);
                return;
            }
            // Leaves select mode and hides the delete button once the talks are gone.
            talks.removeAll(deleted);
            adapter.setSelectMode(false);
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
            show();
        });
    }

    @Override
    public void onRichTextJump(String url) {
    }

    /** Copy (0), delete (1) or start selecting (2) from a talk's long-press menu. */
    @Override
    public void onMenuAction(Talk talk, int operation) {
        if (operation == 0) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("chat", talk.getContent()));
        } else if (operation == 1) {
            // Clears every other flag by identity so that deleteSelected sends only this talk.
            for (Talk t : talks) t.setIsSelected(t == talk);
            deleteSelected();
        } else if (operation == 2) {
            // Enters select mode with the long-pressed talk already picked.
            talk.setIsSelected(true);
            adapter.setSelectMode(true);
            findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
        }
    }

    /** In select mode a tap picks or drops the talk. */
    @Override
    public void onItemClick(int position, String content) {
        // Taps outside select mode are ignored.
        if (!adapter.getSelectMode()) return;
        talks.get(position).setIsSelected(!talks.get(position).getIsSelected());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onSwitchToggle(int switchToggle) {
    }
}
