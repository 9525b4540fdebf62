/*
 * Blinks the camera torch a set number of times when a broadcast arrives, if the power, SMS-mode
 * and ringer-mode settings allow it. onReceive reads those settings and FLASHES_PER_SMS, then runs
 * FlashRunnable directly on the receiving thread, so the whole sequence finishes before onReceive
 * returns. The static camera field marks the camera as busy. While it is non-null, further
 * broadcasts show a toast instead of blinking, and the runnable sets it back to null once it has
 * released the camera.
 */
package com.cyrolio.flash.alarts.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.widget.Toast;

import com.cyrolio.flash.alarts.R;

public class SMSReceiverBroadcast extends BroadcastReceiver {
    private static Camera camera = null;
    Runnable flashRunnable;
    Context context;
    AudioManager audioManager;
    private SharedPreferences prefs;
    private Camera.Parameters cameraParams;
    /**
     * Tracks the torch state that toggleFlash last set; it starts false.
     */
    private boolean flashOn;
    private int flashCount;

    public SMSReceiverBroadcast() {
        this.flashRunnable = new FlashRunnable();

    }

    /**
     * Switches the torch between torch mode and off through cameraParams, so FlashRunnable must
     * already have opened the camera and loaded its parameters. Calls come in pairs, which leaves
     * flashOn and the torch as they were before the pair.
     */
    private void toggleFlash() {
        if (this.flashOn) {
            this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(this.cameraParams);
            this.flashOn = false;
        } else {
            this.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.camera.setParameters(this.cameraParams);
            this.flashOn = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        this.prefs = context.getSharedPreferences("FlashOnCall",
                Context.MODE_PRIVATE);
        boolean isPowerButton = prefs.getBoolean("POWER_FLASH_BUTTON", true);
        boolean isSmsMode = prefs.getBoolean("SMSMode", true);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // Only the branch for the current ringer mode runs. Its setting defaults to true for
        // normal and vibrate and to false for silent, and any other mode does nothing.
        if (isPowerButton && isSmsMode){
            switch (audioManager.getRingerMode()) {

                case AudioManager.RINGER_MODE_NORMAL:
                    if (prefs.getBoolean("NormalMode", true)) {
                        // Read for each message. With the default of 3, the torch lights three
                        // times for 200 ms each, followed each time by 200 ms dark, so about 1.2 s
                        // of blinking.
                        this.flashCount = this.prefs.getInt("FLASHES_PER_SMS", 3);
                        if (camera == null) {
                            try {
                                flashRunnable.run();
                            } catch (Exception e) {
                                Toast.makeText(context,
                                        R.string.toast_camra_text,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context,
                                    R.string.toast_camra_text,
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    if (prefs.getBoolean("SilentMode", false)) {
                        this.flashCount = this.prefs.getInt("FLASHES_PER_SMS", 3);
                        if (camera != null) {
                            Toast.makeText(context,
                                    R.string.toast_camra_text,
                                    Toast.LENGTH_LONG).show();

                        } else {
                            flashRunnable.run();
                        }
                    }
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (prefs.getBoolean("VibrateMode", true)) {
                        this.flashCount = this.prefs.getInt("FLASHES_PER_SMS", 3);
                        if (camera != null) {
                            Toast.makeText(context,
                                    R.string.toast_camra_text,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            flashRunnable.run();
                        }
                    }
                    break;

                default:
                    break;

            }

        }



    }


    class FlashRunnable implements Runnable {
        public FlashRunnable() {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            if (camera == null) {
                try {
                    camera = Camera.open();
                    cameraParams = camera.getParameters();
                    camera.startPreview();

                    // Each pass lights and then darkens the torch for 200 ms apiece, so a count of
                    // 0 or less opens and releases the camera without ever lighting it.
                    for (int i = 0; i < flashCount; i++) {
                        toggleFlash();
                        try {
                            // An interrupted sleep is printed and the loop goes on, so only that
                            // pause is cut short.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        toggleFlash();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The preview is stopped and the camera released before the field is nulled,
                    // which frees the camera for the next message.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                    // A failure after the open frees the camera too, so the next message can open it.
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                    Toast.makeText(context,
                            context.getString(R.string.toast_camra_text),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.toast_camra_text,
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
