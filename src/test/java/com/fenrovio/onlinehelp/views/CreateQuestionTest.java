/*
 * Drives the question form end to end against the test HTTP server. An account is signed in with
 * one device, and the device list is opened so the app learns that device; only then is the form
 * built directly. The test fills in the title and content, picks the second category from the
 * dialog's list and sends. It then checks each field of the last question the server recorded.
 */
package com.fenrovio.onlinehelp.views;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.open;
import static com.fenrovio.doorbell.UserSteps.row;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.text;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.activity.Devices;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A help question: nothing in the program opens CreateQuestion, so it starts as Android starts it (it reads no extras). */
@RunWith(RobolectricTestRunner.class)
public class CreateQuestionTest {

    @Test
    public void aQuestionAboutTheFirstDeviceIsSentWithItsCategory() throws Exception {
        String email = "question1@example.com";
        Activity login = signedIn(email);
        StartApp.server.addDevice(email, "QST-1", "Porch");
        open(login, Devices.class);
        // Waiting here means the app already holds QST-1 when the form is built, which the check
        // of the picker's Porch label relies on.
        assertTrue(waitFor(() -> DoorbellApplication.getDeviceBySn("QST-1") != null));
        CreateQuestion ask = Robolectric.buildActivity(CreateQuestion.class, new Intent(login, CreateQuestion.class)).setup().get();
        assertEquals("Porch", text(ask, R.id.device_select));
        type(ask, R.id.title_input, "No sound");
        type(ask, R.id.content_input, "The doorbell rings without any sound.");
        click(ask, R.id.category_select_views);
        // Row 1 is the second entry of the category dialog's list; the form shows it as issue, and
        // the server receives it as type 1.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.select_list), 1).findViewById(R.id.item_views).performClick();
        assertEquals("issue", text(ask, R.id.category_select));
        click(ask, R.id.btn_right);
        assertTrue(waitFor(ask::isFinishing));
        // The newest question is taken from the end of the server's shared list, because earlier
        // tests may have left other questions there.
        JSONObject question = StartApp.server.questions.get(StartApp.server.questions.size() - 1);
        assertEquals(email, question.getString("email"));
        assertEquals("QST-1", question.getString("device_sn"));
        assertEquals("1", question.getString("type"));
        assertEquals("No sound", question.getString("title"));
        assertEquals("The doorbell rings without any sound.", question.getString("content"));
    }
}
