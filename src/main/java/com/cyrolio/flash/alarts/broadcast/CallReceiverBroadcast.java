/*
 * Starts and stops the blinking service in step with the call state carried by a telephony state
 * broadcast. On ringing, onReceive records CALL_ON and checks the power, call-mode and screen
 * settings. applyRingerFlash then starts the service only if the setting for the current ringer
 * mode allows it. On idle or off-hook the service is stopped and CALL_STATUS is cleared.
 * isServiceRunning guards both directions, so the service is not started while already listed and
 * is only stopped when it is listed.
 */
package com.cyrolio.flash.alarts.broadcast;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.cyrolio.flash.alarts.services.BlinkFlashServices;

import java.util.List;

public class CallReceiverBroadcast extends BroadcastReceiver {
    private static Camera cameraInstance = null;
    AudioManager audioManager;
    Context context;
    BlinkFlashServices flashService;
    private SharedPreferences prefs;
    private List<ActivityManager.RunningServiceInfo> runningServices;
    private SharedPreferences.Editor prefsEditor;
    public int state = -1;
    private boolean inCall;

    public CallReceiverBroadcast() {
    }

    /**
     * Uses the context and prefs that onReceive sets, so it must run after those assignments.
     * Normal and vibrate modes flash unless turned off, silent mode flashes only if turned on, and
     * any other mode never does. For example, ringing in silent mode with SilentMode never saved
     * reads false and starts nothing.
     */
    private void applyRingerFlash() {
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                if(prefs.getBoolean("NormalMode", true))
                    startFlashService(context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                if(prefs.getBoolean("SilentMode", false))
                    startFlashService(context);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if(prefs.getBoolean("VibrateMode", true))
                    startFlashService(context);
                break;

        }
    }

    private void setCallStatus(boolean callOn, Context context) {
        prefsEditor = context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean("CALL_STATUS", callOn);
        prefsEditor.commit();
    }

    private boolean getCallStatus(Context context) {
        return context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).getBoolean("CALL_STATUS", false);
    }

    /**
     * Looks for the service by comparing each running service's class name with the package name
     * plus the service path. Any exception is printed and counts as not running.
     */
    public boolean isServiceRunning(Context context) {
        try {
            String serviceClassName = context.getPackageName() + ".services.BlinkFlashServices";

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            runningServices = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo rsi : runningServices) {
                if (serviceClassName.equals(rsi.service.getClassName()))
                    return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void startFlashService(Context context) {
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, BlinkFlashServices.class));
        }

    }

    public void stopFlashService(Context context) {
        if (isServiceRunning(context)) {
            context.stopService(new Intent(context, BlinkFlashServices.class));
        }

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        this.flashService = new BlinkFlashServices();
        // Settings are read again on every broadcast, so changes apply from the next call.
        prefs = context.getSharedPreferences("FlashOnCall",
                Context.MODE_PRIVATE);
        boolean isPowerButton = prefs.getBoolean("POWER_FLASH_BUTTON", true);
        boolean isCallMode = prefs.getBoolean("CALLMode", true);
        boolean isScreenOff = prefs.getBoolean("SCREEN_OFF_ON", false);

        // Without this extra, callState is null, the equals below throws, and the outer catch ends
        // the broadcast with nothing done.
        String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        try {
            if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // commit writes synchronously before the service can start, so BlinkFlashServices
                // reads CALL_ON as true in its onCreate.
                prefsEditor = this.context.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE).edit();
                prefsEditor.putBoolean("CALL_ON", true);
                prefsEditor.commit();
                inCall = true;
                if (getCallStatus(context)) {
                    setCallStatus(true, context);

                }
                if (isPowerButton && isCallMode) {
                    KeyguardManager keyguardManager = (KeyguardManager) context
                            .getSystemService(Context.KEYGUARD_SERVICE);

                    // On a locked screen the flash starts whatever SCREEN_OFF_ON holds. Unlocked,
                    // it starts only while SCREEN_OFF_ON is false, so turning that setting on
                    // limits flashing to the locked screen.
                    if (keyguardManager.inKeyguardRestrictedInputMode()) {

                        if (isScreenOff) {
                            applyRingerFlash();
                        } else {
                            applyRingerFlash();
                        }
                    } else {
                        if (!isScreenOff) {
                            applyRingerFlash();
                        }
                    }
                }
            } else if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE) || callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Off-hook covers an answered call, so flashing stops when the call is answered as
                // well as when the line goes idle.
                try {
                    stopFlashService(context);
                    setCallStatus(false, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
