/*
 * Renders the widget views into real bitmaps, because native graphics mode makes pixels readable.
 * drawn measures and lays out a view at an exact size and draws it into an ARGB bitmap.
 */
package com.fenrovio.doorbell.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The picture views of widget/ draw, and the crop view cuts out its frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    private static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void theFramedPartOfThePictureShowsAndIsCutOut() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        CropImageView crop = new CropImageView(app, null);
        float density = app.getResources().getDisplayMetrics().density;
        // The crop frame is given as 100 by 50, and the size of the cut-out shows it is taken in
        // dp.
        crop.setDrawable(new BitmapDrawable(app.getResources(), red), 100, 50);
        // Makes the view 400 dp square at any density, so its center falls inside the frame.
        int size = (int) (400 * density);
        Bitmap screen = drawn(crop, size, size);
        assertEquals(Color.RED, screen.getPixel(size / 2, size / 2)); // inside the frame: the picture
        Bitmap cut = crop.getCropImage();
        // The cut is the frame size in pixels, rounded by adding 0.5 before truncating: at density
        // 2 that is 200 by 100.
        assertEquals((int) (100 * density + 0.5f), cut.getWidth());
        assertEquals((int) (50 * density + 0.5f), cut.getHeight());
    }

    @Test
    public void theHexagonViewDrawsItsPicture() {
        // There is no assertion: the test fails only if measuring, layout or drawing throws.
        drawn(new CustomView(RuntimeEnvironment.getApplication(), null), 200, 200);
    }
}
