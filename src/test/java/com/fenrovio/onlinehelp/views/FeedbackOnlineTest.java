/*
 * Exercises the feedback chat, which belongs to no device, against the shared test servers.
 * Answers already waiting are loaded and reported read, and a feedback goes out over the chat
 * socket while a new answer comes in on it. A talk removed through its long-press menu must leave
 * both the list and the server. feedbackChat is the common route in, and sockets are closed around
 * every test. The server's feedback record holds lines as "sender: text", with 0 for the user and
 * 1 for the service.
 */
package com.fenrovio.onlinehelp.views;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.UserSteps;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.stubs.ChatServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feedback chat, opened by the device list's feedback button while the chat service is on. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackOnlineTest {
    private final VendorHttpServer server = StartApp.server;
    private final ChatServer chats = StartApp.chats;
    /**
     * A fresh address per test keeps other tests' feedback on the shared servers out of these
     * assertions.
     */
    private final String email = "feedback" + System.nanoTime() + "@example.com";

    @Before
    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void feedbackAndItsAnswerGoOverTheChatSocket() throws Exception {
        // The answer is placed on the chat server before the screen opens, so it must come through
        // the initial load.
        chats.feedbackReply(email, "Tell us what you think");
        Activity chat = feedbackChat();
        // The earlier answer is listed and reported read.
        assertTrue(waitFor(() -> rowTexts(chat).contains("Tell us what you think") && server.allRead(email, "", -1)));

        type(chat, R.id.edit_text, "The app works well");
        click(chat, R.id.send);
        assertTrue(waitFor(() -> server.feedbackChat(email).contains("0: The app works well")));
        assertTrue(waitFor(() -> rowTexts(chat).contains("The app works well")));

        chats.feedbackReply(email, "Thank you");
        assertTrue(waitFor(() -> rowTexts(chat).contains("Thank you") && server.allRead(email, "", -1)));
    }

    @Test
    public void aTalkDeletedFromItsLongPressMenuIsGone() throws Exception {
        chats.feedbackReply(email, "Tell us what you think");
        chats.feedbackReply(email, "Did it help?");
        Activity chat = feedbackChat();
        assertTrue(waitFor(() -> rowTexts(chat).contains("Did it help?")));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The row is found by its text, not its position, and only that row gets the long press.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.talk_txt)).getText().toString().equals("Did it help?")) row.performLongClick();
        }
        // The long press opens a PopupWindow whose content is a LinearLayout of text items;
        // Robolectric keeps the latest one on the application's shadow.
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The item is matched against the app's own delete string, so the test doesn't depend
            // on the wording or the locale.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(chat.getString(R.string.delete))) menu.getChildAt(i).performClick();
        }
        // Only the deleted answer leaves the server's record; the other answer, recorded with 1 as
        // the service's, stays.
        assertTrue(waitFor(() -> !rowTexts(chat).contains("Did it help?") && server.feedbackChat(email).equals(List.of("1: Tell us what you think"))));
        assertEquals(List.of("Tell us what you think"), rowTexts(chat));
    }

    /** Signs in an account without devices; once the chat socket is on, the feedback label opens the feedback chat. */
    private Activity feedbackChat() {
        Activity home = open(signedIn(email), Devices.class);
        // An account without devices shows the support views, and chats.online means the app's
        // socket has reached the chat server, which the socket assertions need.
        assertTrue(waitFor(() -> home.findViewById(R.id.support_views).getVisibility() == View.VISIBLE && chats.online(email)));
        // The feedback label lies on the support views, whose tap opens the feedback.
        tap(home, home.findViewById(R.id.btn_feedback));
        return open(home, FeedbackOnline.class);
    }

    private static List<String> rowTexts(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.talk_txt);
            if (t.getVisibility() == View.VISIBLE) texts.add(t.getText().toString());
        }
        return texts;
    }
}
