/*
 * A Robolectric test that builds the feedback screen directly from an Intent for a signed-in
 * account. It checks that the screen draws its own title above the text field with no action bar,
 * then sends a message and waits for it to reach the server's feedback chat and for the screen to
 * close. The sockets are closed after the test so they don't stay open into other tests.
 */
package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.click;
import static com.fenrovio.doorbell.UserSteps.signedIn;
import static com.fenrovio.doorbell.UserSteps.type;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.StartApp;
import com.fenrovio.doorbell.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device list's plain feedback, which nothing opens while the chat service is on: started by Intent as the list starts it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @After
    public void closeSockets() {
        UserSteps.closeSockets();
    }

    @Test
    public void sentFeedbackReachesTheServiceAndTheScreenCloses() {
        String email = "feedback" + System.nanoTime() + "@example.com";
        Activity login = signedIn(email);
        // Built straight from an Intent, since no button in the app opens this screen while the
        // chat service is on.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent(login, FeedbackActivity.class)).setup().get();
        // Only its own title bar, and the text field below it.
        assertNull(feedback.getSupportActionBar());
        int[] title = new int[2], field = new int[2];
        feedback.findViewById(R.id.activity_title).getLocationInWindow(title);
        feedback.findViewById(R.id.et_feedback).getLocationInWindow(field);
        // Compares the y coordinates in the window: the title must lie above the field.
        assertTrue(title[1] < field[1]);

        type(feedback, R.id.et_feedback, "The chime is too quiet");
        click(feedback, R.id.feedback_send);
        // The screen closes only after sending, so the message is awaited on the server first.
        assertTrue(waitFor(() -> StartApp.server.feedbackChat(email).contains("0: The chime is too quiet")));
        assertTrue(waitFor(feedback::isFinishing));
    }
}
