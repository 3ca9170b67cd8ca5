package com.fenrovio.doorbell.activity;

import static com.fenrovio.doorbell.UserSteps.tap;
import static com.fenrovio.doorbell.UserSteps.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrovio.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen picture of a support chat's image, opened as the chat's lists open it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageTest {

    @Test
    public void aTapOnThePictureClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImage.class).putExtra("extra_chat_image_uri", "file:///nothing.jpg");
        PreviewImage preview = Robolectric.buildActivity(PreviewImage.class, intent).setup().get();
        assertFalse(preview.isFinishing());
        tap(preview, preview.findViewById(R.id.image));
        assertTrue(waitFor(preview::isFinishing));
    }
}
