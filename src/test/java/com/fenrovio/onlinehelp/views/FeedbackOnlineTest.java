package com.fenrovio.onlinehelp.views;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.closeChatSocket;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.stubs.ChatServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The feedback chat, opened by the device list's feedback button while the chat service is on. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackOnlineTest {
    private final VendorHttpServer server = StartApp.server;
    private final ChatServer chats = StartApp.chats;
    private final String email = "feedback" + System.nanoTime() + "@example.com";

    @Before
    @After
    public void closeSockets() {
        CMDCommunication.getInstance().disconnect();
        closeChatSocket();
    }

    @Test
    public void feedbackAndItsAnswerGoOverTheChatSocket() throws Exception {
        chats.feedbackReply(email, "Tell us what you think");
        Activity home = open(signedIn(email), Devices.class);
        assertTrue(waitFor(() -> home.findViewById(R.id.support_views).getVisibility() == View.VISIBLE && chats.online(email)));
        // The feedback label lies on the support views, whose tap opens the feedback.
        tap(home, home.findViewById(R.id.btn_feedback));
        Activity chat = open(home, FeedbackOnline.class);
        // The earlier answer is listed and reported read.
        assertTrue(waitFor(() -> rowTexts(chat).contains("Tell us what you think") && server.allRead(email, "", -1)));

        type(chat, R.id.edit_text, "The app works well");
        click(chat, R.id.send);
        assertTrue(waitFor(() -> server.feedbackChat(email).contains("0: The app works well")
                && rowTexts(chat).contains("The app works well")));

        chats.feedbackReply(email, "Thank you");
        assertTrue(waitFor(() -> rowTexts(chat).contains("Thank you") && server.allRead(email, "", -1)));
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
