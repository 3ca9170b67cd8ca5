package com.fenrovio.onlinehelp.views;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.closeChatSocket;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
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

import java.util.List;

/** A device's customer-service chat, opened from its card's Help button on the home list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceCenterTest {
    private final VendorHttpServer server = StartApp.server;
    private final ChatServer chats = StartApp.chats;
    private final String email = "chat" + System.nanoTime() + "@example.com";
    private final String sn = "FD" + email;

    @Before
    @After
    public void closeSockets() {
        CMDCommunication.getInstance().disconnect();
        closeChatSocket();
    }

    @Test
    public void userAndServiceTalkOverTheChatSocket() throws Exception {
        Activity chat = chatOfTheDevice();
        type(chat, R.id.edit_text, "Is my doorbell online?");
        click(chat, R.id.send);
        assertTrue(waitFor(() -> server.chatScreen(email, sn, 0).contains("0: Is my doorbell online?")
                && rowTexts(chat).contains("Is my doorbell online?")));

        chats.serviceReply(email, sn, 0, "Yes, it is online");
        assertTrue(waitFor(() -> rowTexts(chat).contains("Yes, it is online")));
        // The reply came while its screen was shown, so it is reported read.
        assertTrue(waitFor(() -> server.allRead(email, sn, 0)));
    }

    @Test
    public void earlierTalksLoadAndAreMarkedRead() throws Exception {
        server.serviceReply(email, sn, 0, 0, "Welcome to the service");
        Activity chat = chatOfTheDevice();
        assertTrue(waitFor(() -> rowTexts(chat).contains("Welcome to the service")));
        assertTrue(waitFor(() -> server.allRead(email, sn, 0)));
        assertEquals("Front door", ((TextView) chat.findViewById(R.id.title)).getText().toString());
    }

    /** Signs in an account with one device, waits for the chat socket, and taps the card's Help. */
    private Activity chatOfTheDevice() {
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        Activity home = open(login, Devices.class);
        assertTrue(waitFor(() -> home.findViewById(R.id.item_online_help) != null && chats.online(email)));
        tap(home, home.findViewById(R.id.item_online_help));
        return open(home, CustomerServiceCenter.class);
    }

    private static List<String> rowTexts(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.talk_txt);
            if (t.getVisibility() == View.VISIBLE) texts.add(t.getText().toString());
        }
        return texts;
    }
}
