/*
 * Broadcasts an SMS_RECEIVED intent that carries no message data and checks, through
 * TorchRecorder's record, how many torch-off pairs the app blinks. It also checks that SMSMode off
 * stops the blinking, and that a camera which fails to open or to switch shows a toast or is still
 * released. No thread is waited on, so all of this is expected to be finished once the main looper
 * is idle.
 */
package com.cyrolio.flash.alarts.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyrolio.flash.alarts.R;
import com.cyrolio.flash.alarts.TorchRecorder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class SMSReceiverBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TorchRecorder.reset();
    }

    private void receiveSms() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsBlinksItsCountOnlyWhenSmsAlertsAreOn() {
        // FLASHES_PER_SMS 2 gives two torch-off pairs and one release once the blinking is done.
        app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit().putInt("FLASHES_PER_SMS", 2).commit();
        receiveSms();
        assertEquals(Arrays.asList("torch", "off", "torch", "off"), TorchRecorder.modes);
        assertEquals(1, TorchRecorder.releases);

        app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit().putBoolean("SMSMode", false).commit();
        // With SMSMode off, the list stays at the four earlier modes.
        receiveSms();
        assertEquals(4, TorchRecorder.modes.size());
    }

    @Test
    public void cameraErrorsShowTheCameraToastAndAFailedBlinkFreesTheCamera() {
        // open() throws, so no camera exists to release; only the toast shows the failure.
        TorchRecorder.broken = true;
        receiveSms();
        assertEquals(app.getString(R.string.toast_camra_text), ShadowToast.getTextOfLatestToast());

        TorchRecorder.broken = false;
        TorchRecorder.torchFails = true;
        // Opening works but the first mode change throws; the camera is still released once.
        receiveSms();
        assertEquals(1, TorchRecorder.releases);
        TorchRecorder.torchFails = false;
        receiveSms();
        // Neither failed run recorded a mode, so all six come from this last one: three pairs with
        // FLASHES_PER_SMS unset.
        assertEquals(Arrays.asList("torch", "off", "torch", "off", "torch", "off"), TorchRecorder.modes);
    }
}
