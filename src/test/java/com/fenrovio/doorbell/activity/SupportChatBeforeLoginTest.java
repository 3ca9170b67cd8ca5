/*
 * Drives the support chat that can be reached before logging in, against the test server.
 * openSupport goes from the login screen to the chat screen and returns its controller, and listed
 * counts the chat's rows. One test sends text, checks that the server has it, then leaves the chat
 * and expects a server reply to show as an unread badge back on the login screen. The other picks
 * a generated image, waits for an img[...] message to reach the server, and downloads the linked
 * picture to check its size.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SupportChatBeforeLoginTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** From the start: the login screen, its register view and the support link on it. */
    static ActivityController<CustomerServiceForSignInLogin> openSupport(RegisterOrLogin login) {
        click(login, R.id.go_login_register_tv);
        click(login, R.id.support_tv);
        // The click only records the start request, so the test checks its target and then builds
        // the chat screen from that same intent, keeping any extras it carries.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(CustomerServiceForSignInLogin.class.getName(), intent.getComponent().getClassName());
        // Pausing the login screen by hand lets the later callActivityOnResume act as a real
        // return to it.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(login);
        return Robolectric.buildActivity(CustomerServiceForSignInLogin.class, intent).setup();
    }

    static int listed(Activity chat) {
        // Counts the chat list's adapter items. The image test uses it to know that the sent
        // picture also shows on screen.
        return ((RecyclerView) chat.findViewById(R.id.recycle_view)).getAdapter().getItemCount();
    }

    @Test
    public void sentTextIsPublishedAndAReplyShowsTheUnreadBadge() throws Exception {
        // The app id is read before the chat opens, because the server keys its support chat by
        // this id for both reading messages and posting replies.
        String appId = DoorbellApplication.getUuid();
        RegisterOrLogin login = (RegisterOrLogin) StartApp.launch(2000);
        ActivityController<CustomerServiceForSignInLogin> chat = openSupport(login);
        type(chat.get(), R.id.edit_text, "My doorbell will not connect");
        click(chat.get(), R.id.send);
        assertTrue(waitFor(() -> chat.get().getMessages().stream().anyMatch(m -> "My doorbell will not connect".equals(m.getMsgContent()))));
        assertTrue(StartApp.server.supportChat(appId).contains("My doorbell will not connect"));

        click(chat.get(), R.id.btn_left);
        // The chat is torn down before the reply is posted, so the reply can only show through the
        // login screen's badge after its resume.
        chat.pause().stop().destroy();
        StartApp.server.supportReply(appId, "Please restart it");
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(login);
        TextView dot = login.findViewById(R.id.unread_message_dot);
        assertTrue(waitFor(() -> dot.getVisibility() == View.VISIBLE));
        // One reply from the server gives a count of "1".
        assertEquals("1", dot.getText().toString());
    }

    @Test
    public void pickedImageGoesToTheObjectStoreAndIsSentAsImgMessage() throws Exception {
        RegisterOrLogin login = (RegisterOrLogin) StartApp.launch(2000);
        File picture = temp.newFile("porch.png");
        // An 8x8 image is enough for the size check at the end.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The permission is granted in advance so the pick flow does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String appId = DoorbellApplication.getUuid();
        ActivityController<CustomerServiceForSignInLogin> chat = openSupport(login);
        // The screen fetches the object store's guest credentials as it opens; the upload needs them.
        assertTrue(waitFor(() -> !DoorBellConfig.accountPassword.isEmpty()));

        click(chat.get(), R.id.send_image);
        click(chat.get(), R.id.select_picture_img);
        ShadowActivity.IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Hands the file's Uri back as the picked image, just as a gallery result would.
        shadowOf(chat.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // A one-element array lets the lambda pass the last server message back out to the test.
        String[] sent = new String[1];
        assertTrue(waitFor(() -> {
            List<String> texts = StartApp.server.supportChat(appId);
            // An empty chat gives "", which fails startsWith, so the wait keeps going.
            sent[0] = texts.isEmpty() ? "" : texts.get(texts.size() - 1);
            return sent[0].startsWith("img[") && listed(chat.get()) > 0;
        }));
        // Strips the four-character "img[" prefix and the closing "]". For example, "img[abc]"
        // gives "abc".
        String link = sent[0].substring(4, sent[0].length() - 1);
        assertTrue(link.startsWith(DoorBellConfig.chatImageHost));
        try (InputStream in = new URL(link).openStream()) {
            // The app sends the picture as it compressed it: a JPEG of the same 8x8 picture.
            BufferedImage uploaded = ImageIO.read(in);
            assertEquals(8, uploaded.getWidth());
            assertEquals(8, uploaded.getHeight());
        }
    }
}
