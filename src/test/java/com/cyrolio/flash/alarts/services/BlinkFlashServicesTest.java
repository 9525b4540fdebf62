/*
 * Runs BlinkFlashServices with TorchRecorder as the camera. It checks that the service blinks in
 * repeated cycles on a thread named BlinkFlash, stops between cycles when destroyed, and releases
 * the camera. It also checks that a camera error shows the camera toast and releases once. The
 * tests call onCreate themselves and poll with a waitFor that sleeps without idling the main
 * looper, since the blinking they watch happens on the background thread.
 */
package com.cyrolio.flash.alarts.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyrolio.flash.alarts.R;
import com.cyrolio.flash.alarts.TorchRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class BlinkFlashServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TorchRecorder.reset();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, and returns the last check, so a timeout
     * gives false.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
        return done.getAsBoolean();
    }

    @Test
    public void blinksInCyclesOffTheMainThreadUntilDestroyedThenFreesTheCamera() throws Exception {
        // Three flashes at speed 100 make a cycle of 3 × 2 = 6 recorded modes.
        app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit()
                .putInt("FLASHES_AMOUNT_INTERVAL", 3).putInt("FLASHES_BLINK_SPEED", 100).commit();
        // onCreate called directly: the controller's create() idles the main looper, which would
        // never end if the cycles ran there.
        ServiceController<BlinkFlashServices> service = Robolectric.buildService(BlinkFlashServices.class);
        service.get().onCreate();
        // A cycle takes 600 ms, and onCreate returns before the first one ends.
        assertTrue(TorchRecorder.modes.size() < 6);
        // Twelve modes are two full cycles, so the service keeps blinking past the first one.
        assertTrue(waitFor(() -> TorchRecorder.modes.size() >= 12));
        // Found by name among the live threads; get() throws if no such thread exists, which fails
        // the test.
        Thread blinker = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("BlinkFlash")).findFirst().get();

        // destroy() is expected to end the blinking thread, which is then joined for up to five
        // seconds.
        service.destroy();
        blinker.join(5000);
        assertFalse(blinker.isAlive());
        int modes = TorchRecorder.modes.size();
        // A multiple of 6 means destroying never cuts a cycle short.
        assertEquals(0, modes % 6);
        for (int i = 0; i < modes; i++)
            assertEquals(i % 2 == 0 ? "torch" : "off", TorchRecorder.modes.get(i));
        // One release per cycle plus one more: for example, 18 modes are 3 cycles and 4 releases.
        assertEquals(modes / 6 + 1, TorchRecorder.releases);
    }

    @Test
    public void cameraErrorShowsTheCameraToastAndFreesTheCamera() throws Exception {
        TorchRecorder.torchFails = true;
        ServiceController<BlinkFlashServices> service = Robolectric.buildService(BlinkFlashServices.class);
        service.get().onCreate();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.toast_camra_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TorchRecorder.releases);
        service.destroy();
    }
}
