package com.cyrolio.flash.alarts.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cyrolio.flash.alarts.R;
import com.cyrolio.flash.alarts.TorchRecorder;

import java.util.Arrays;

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

    @Test
    public void blinksInCyclesUntilDestroyedThenFreesTheCamera() {
        app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit()
                .putInt("FLASHES_AMOUNT_INTERVAL", 3).putInt("FLASHES_BLINK_SPEED", 1).commit();
        // onCreate called directly: the controller's create() idles the main looper, where each
        // cycle posts the next one.
        ServiceController<BlinkFlashServices> service = Robolectric.buildService(BlinkFlashServices.class);
        service.get().onCreate();
        assertEquals(Arrays.asList("torch", "off", "torch", "off", "torch", "off"), TorchRecorder.modes);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(12, TorchRecorder.modes.size());

        int released = TorchRecorder.releases;
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, TorchRecorder.modes.size());
        assertEquals(released + 1, TorchRecorder.releases);
    }

    @Test
    public void cameraErrorShowsTheCameraToast() {
        TorchRecorder.broken = true;
        Robolectric.buildService(BlinkFlashServices.class).get().onCreate();
        assertEquals(app.getString(R.string.toast_camra_text), ShadowToast.getTextOfLatestToast());
    }
}
