/*
 * Builds MainActivity on its own, lets queued main-looper work run, then draws the whole window
 * into a bitmap and saves it; nothing is asserted, so it passes whenever the drawing and the
 * writing succeed.
 */
package com.cyrolio.flash.alarts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): Robolectric builds MainActivity through create, start, resume
 * and visible, and a picture of its window is saved to target/main-screen.png. Not part of the
 * test run; start it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume().visible().get();
        // Idling runs work posted during start-up, so the picture shows the screen after it.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Native graphics mode is what makes the Canvas draw real pixels into this bitmap.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and target must already exist, else
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
