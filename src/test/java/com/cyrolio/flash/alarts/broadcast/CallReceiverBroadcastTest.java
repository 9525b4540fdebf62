/*
 * Sends phone-state broadcasts through the application and checks which service starts and stops
 * the application's shadow queues in answer. Ringing starts BlinkFlashServices unless a stored
 * switch or the ringer mode rules it out. Idle stops the service when the activity manager lists
 * it as running. Preferences change between broadcasts within one test, so each case builds on the
 * settings left by the one before.
 */
package com.cyrolio.flash.alarts.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cyrolio.flash.alarts.services.BlinkFlashServices;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling runs the receiver on the main looper before the test reads the shadow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ringingStartsTheBlinkServiceWhenItsSwitchesAreOn() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // With no preferences saved, ringing starts the service.
        assertEquals(new ComponentName(app, BlinkFlashServices.class),
                shadowOf(app).getNextStartedService().getComponent());

        prefs.edit().putBoolean("CALLMode", false).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // getNextStartedService removes what it returns, so null means this broadcast started
        // nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // CALLMode is back on, but with SCREEN_OFF_ON on the start is expected to be blocked.
        prefs.edit().putBoolean("CALLMode", true).putBoolean("SCREEN_OFF_ON", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("SCREEN_OFF_ON", false).commit();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void idleStopsTheRunningBlinkService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BlinkFlashServices.class);
        // The service is listed as running through the shadowed activity manager; the idle
        // broadcast is expected to stop exactly that component.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(running.service, shadowOf(app).getNextStoppedService().getComponent());
    }
}
