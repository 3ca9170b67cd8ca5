/*
 * Tests a device's customer-service chat against the stub HTTP server and chat server that
 * StartApp runs. chatOfTheDevice signs in an account with a device named "Front door", opens the
 * home, and uses helpOfTheCard to wait for the chat socket and tap the card's Help button. The
 * tests send and receive messages, fall back to HTTP when the socket is stopped or unreachable,
 * load earlier talks, upload a picked picture, show the lottery page and bind offer countdowns. In
 * the server's chat record, the user's messages carry a "0: " prefix.
 */
package com.fenrovio.onlinehelp.views;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.UserSteps;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;
import com.fenrovio.doorbell.activity.PreviewImage;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.onlinehelp.adapter.MessageAdapter;
import com.fenrovio.onlinehelp.bean.Message;
import com.fenrovio.onlinehelp.net.dialogue.CommunicationUtil;
import com.fenrovio.stubs.ChatServer;
import com.fenrovio.stubs.VendorHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import java.util.List;

import javax.imageio.ImageIO;

/** A device's customer-service chat, opened from its card's Help button on the home list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceCenterTest {
    private final VendorHttpServer server = StartApp.server;
    private final ChatServer chats = StartApp.chats;
    private final String email = "chat" + System.nanoTime() + "@example.com";
    /**
     * The serial is built from the email, so it is unique per test as well.
     */
    private final String sn = "FD" + email;
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs both before and after, so sockets left by another test class cannot affect this class's
     * first test.
     */
    @Before
    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void userAndServiceTalkOverTheChatSocket() throws Exception {
        Activity chat = chatOfTheDevice();
        type(chat, R.id.edit_text, "Is my doorbell online?");
        click(chat, R.id.send);
        assertTrue(waitFor(() -> server.chatScreen(email, sn, 0).contains("0: Is my doorbell online?")));
        assertTrue(waitFor(() -> rowTexts(chat).contains("Is my doorbell online?")));

        // The reply is pushed over the chat socket, not stored for a later fetch.
        chats.serviceReply(email, sn, 0, "Yes, it is online");
        assertTrue(waitFor(() -> rowTexts(chat).contains("Yes, it is online")));
        // The reply came while its screen was shown, so it is reported read.
        assertTrue(waitFor(() -> server.allRead(email, sn, 0)));
    }

    @Test
    public void withTheChatSocketDownAMessageGoesOverHttp() throws Exception {
        Activity chat = chatOfTheDevice();
        // The chat connection exists by now, because helpOfTheCard waited for it to be online.
        CommunicationUtil.Companion.getInstanceOrNull().stop();
        type(chat, R.id.edit_text, "Anyone there?");
        click(chat, R.id.send);
        assertTrue(waitFor(() -> server.chatScreen(email, sn, 0).contains("0: Anyone there?")));
        assertTrue(waitFor(() -> rowTexts(chat).contains("Anyone there?")));
    }

    @Test
    public void withTheChatServerUnreachableAMessageGoesOverHttp() throws Exception {
        int chatPort = server.chatPort;
        // Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
        // so the app's chat connects fail.
        try (java.net.ServerSocket gone = new java.net.ServerSocket(0)) {
            server.chatPort = gone.getLocalPort();
        }
        try {
            Activity login = signedIn(email);
            server.addDevice(email, sn, "Front door");
            Activity home = open(login, Devices.class);
            // Only the card is awaited here, because the chat socket never comes online in this
            // test.
            assertTrue(waitFor(() -> home.findViewById(R.id.item_online_help) != null));
            tap(home, home.findViewById(R.id.item_online_help));
            Activity chat = open(home, CustomerServiceCenter.class);
            // The app tries the chat socket ten times, a second apart, before it gives up.
            Thread.sleep(11000);
            type(chat, R.id.edit_text, "Can you hear me?");
            click(chat, R.id.send);
            assertTrue(waitFor(() -> server.chatScreen(email, sn, 0).contains("0: Can you hear me?")));
        } finally {
            // Restores the real chat port, so later tests connect normally.
            server.chatPort = chatPort;
        }
    }

    @Test
    public void earlierTalksLoadAndAreMarkedRead() throws Exception {
        // The reply is stored before the screen opens, so it can only reach the list through the
        // screen's load of earlier talks.
        server.serviceReply(email, sn, 0, 0, "Welcome to the service");
        Activity chat = chatOfTheDevice();
        assertTrue(waitFor(() -> rowTexts(chat).contains("Welcome to the service")));
        assertTrue(waitFor(() -> server.allRead(email, sn, 0)));
        assertEquals("Front door", ((TextView) chat.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pickedPictureGoesToTheObjectStoreAndIsSentAsImgMessage() throws Exception {
        File picture = temp.newFile("porch.png");
        // An 8x8 all-black PNG; the temp folder rule deletes it after the test.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        Activity chat = chatOfTheDevice();
        // The screen fetches the object store's credentials as it opens; the upload needs them.
        assertTrue(waitFor(() -> !DoorBellConfig.accountPassword.isEmpty()));
        click(chat, R.id.send_image);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns the file's Uri as if the user had picked it in the chooser.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // A one-element array, because the lambda cannot assign a local variable.
        String[] said = new String[1];
        assertTrue(waitFor(() -> {
            List<String> texts = server.chatScreen(email, sn, 0);
            said[0] = texts.isEmpty() ? "" : texts.get(texts.size() - 1);
            return said[0].startsWith("0: img[" + DoorBellConfig.chatUploadHost);
        }));
        // The prefix "0: img[" is 7 characters and the trailing "]" is dropped, so "0: img[U]"
        // yields the URL U.
        try (InputStream in = new URL(said[0].substring(7, said[0].length() - 1)).openStream()) {
            // The app sends the picture as it compressed it: a JPEG of the same 8x8 picture.
            BufferedImage uploaded = ImageIO.read(in);
            assertEquals(8, uploaded.getWidth());
            assertEquals(8, uploaded.getHeight());
        }
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.talk_image_views).getVisibility() == View.VISIBLE));

        // A tap on the picture shows it full screen; a tap there closes it.
        tap(chat, list.getChildAt(0).findViewById(R.id.talk_image));
        PreviewImage preview = open(chat, PreviewImage.class);
        // The preview receives the same uploaded URL that went into the chat.
        assertEquals(said[0].substring(7, said[0].length() - 1), preview.getIntent().getStringExtra("extra_chat_image_uri"));
        tap(preview, preview.findViewById(R.id.image));
        assertTrue(waitFor(preview::isFinishing));
    }

    @Test
    public void theDevicesLotteryPageShowsOverTheChatUntilClosed() throws Exception {
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        // Gives the device a turntable_url pointing at the stub server's page.
        server.deviceProp(sn, "turntable_url", server.baseUrl() + "/h5/turntable/index.html");
        Activity chat = helpOfTheCard(open(login, Devices.class));
        WebView page = chat.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(server.baseUrl() + "/h5/turntable/index.html", shadowOf(page).getLastLoadedUrl());
        // Called by hand, because the shadow WebView only records the URL and never finishes
        // loading a page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(chat, R.id.btn_close);
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void anOffersCountdownShowsItsOwnTimeEachTimeItsRowIsBound() {
        RecyclerView list = chatOfTheDevice().findViewById(R.id.recyclerView);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        // Two offers are appended after any existing talks: a 120-second video, then a 60-second
        // picture.
        adapter.getTalks().add(offer("embed[" + server.baseUrl() + "/offer.mp4]", 120));
        adapter.getTalks().add(offer("img[" + server.baseUrl() + "/offer.png]", 60));
        // The count minus 2 is the index of the video offer, the first of the two.
        int video = adapter.getItemCount() - 2;
        // A single holder is reused for every bind, as a scrolling list would reuse it.
        MessageAdapter.MyViewHolder row = adapter.createViewHolder(list, 0);
        View countdown = row.itemView.findViewById(R.id.advertisement_delay_layout);
        TextView timeLeft = row.itemView.findViewById(R.id.advertisement_expiry_time);
        adapter.bindViewHolder(row, video);
        // Bound again (select mode, a change of the list), the video's offer still counts down.
        adapter.bindViewHolder(row, video);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // 120 seconds shows as 0:02:00.
        assertEquals("0:02:00", timeLeft.getText().toString());
        // The row reused for the picture's offer shows that offer's time.
        adapter.bindViewHolder(row, video + 1);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("0:01:00", timeLeft.getText().toString());
    }

    /** A message of customer service that offers something for this many seconds. */
    private static Message offer(String content, long seconds) {
        Message message = new Message();
        message.setFromName("service");
        message.setRole(1);
        message.setContentTXT(content);
        // The expiry is in milliseconds: 120 seconds gives 120000.
        message.setExpiryTime(seconds * 1000);
        return message;
    }

    /** Signs in an account with one device, waits for the chat socket, and taps the card's Help. */
    private Activity chatOfTheDevice() {
        Activity login = signedIn(email);
        server.addDevice(email, sn, "Front door");
        return helpOfTheCard(open(login, Devices.class));
    }

    /** Waits for the chat socket and the device's card, and taps the card's Help. */
    private Activity helpOfTheCard(Activity home) {
        // The Help button only appears once the card is loaded, and the chat socket must be online
        // before the screen's messages can go over it.
        assertTrue(waitFor(() -> home.findViewById(R.id.item_online_help) != null && chats.online(email)));
        tap(home, home.findViewById(R.id.item_online_help));
        return open(home, CustomerServiceCenter.class);
    }

    private static List<String> rowTexts(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> texts = new java.util.ArrayList<>();
        // Reads only laid-out children; rows whose text view is hidden add nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.talk_txt);
            if (t.getVisibility() == View.VISIBLE) texts.add(t.getText().toString());
        }
        return texts;
    }
}
