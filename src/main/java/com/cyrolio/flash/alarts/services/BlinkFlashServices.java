/*
 * Runs the call flash as a started service that repeats blink cycles until it is destroyed.
 * onCreate reads the blink count and speed from the FlashOnCall preferences, builds a handler on a
 * thread of its own and posts BlinkRunnable. Each run opens the camera, blinks, releases the
 * camera and posts itself again. onDestroy removes the pending repost and queues stopBlinking on
 * the same thread, so teardown waits for a running cycle to finish.
 */
package com.cyrolio.flash.alarts.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.widget.Toast;

import com.cyrolio.flash.alarts.R;

public class BlinkFlashServices extends Service {
    private static Camera camera = null;
    Runnable flashRunnable;
    private SharedPreferences prefs;
    private Camera.Parameters cameraParams;
    private int flashAmount;
    private boolean flashOn;
    private int blinkSpeed;
    private boolean inCall;
    private Handler handler;

    public BlinkFlashServices(){
        if(inCall){
            Thread.currentThread().interrupt();
        }
        // The runnable is made here, before onCreate, because onCreate posts it straight away.
        this.flashRunnable = new BlinkRunnable();
    }

    private void releaseCamera(Camera camera) {
        if (camera != null)
            camera.release();
    }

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

    /**
     * Needs the handler from onCreate; called before it, handler is null and this throws.
     */
    public void startBlinking() {
        this.handler.post(this.flashRunnable);

    }
    public void stopBlinking(){
        this.handler.removeCallbacksAndMessages(flashRunnable);
        releaseCamera(camera);

    }


    class BlinkRunnable implements Runnable {
        public BlinkRunnable() {
        }

        @Override
        public void run() {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
                camera.startPreview();
                // With the defaults of 5 flashes and 50 ms, one cycle is 5 × (50 + 50) = 500 ms of
                // blinking before the camera is released and the cycle is reposted.
                for (int i = 0; i < flashAmount; i++) {
                    toggleFlash();
                    try {
                        Thread.sleep(blinkSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    toggleFlash();
                    try {
                        Thread.sleep(blinkSpeed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                camera.stopPreview();
                camera.release();
                // Schedule the next blink cycle until the service is stopped
                handler.post(flashRunnable);
            }catch (Exception e){
                // Any failure ends the loop: the camera is released and nothing is reposted, so
                // the service stays created but stops blinking.
                releaseCamera(camera);
                // Errors from showing the toast are dropped, so the catch block itself cannot
                // throw.
                try{
                    Toast.makeText(BlinkFlashServices.this, R.string.toast_camra_text, Toast.LENGTH_LONG).show();
                }catch (Exception e2){

                }
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cycles sleep between blinks, so they run on a thread of their own, not the main one.
        // It starts here, not in the constructor: CallReceiverBroadcast makes an instance it never
        // starts on every phone-state broadcast.
        HandlerThread blinkThread = new HandlerThread("BlinkFlash");
        blinkThread.start();
        this.handler = new Handler(blinkThread.getLooper());
        prefs = this.getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        // These values are read once, so changed settings take effect only when the service is
        // next created.
        flashAmount = this.prefs.getInt("FLASHES_AMOUNT_INTERVAL", 5);
        blinkSpeed = this.prefs.getInt("FLASHES_BLINK_SPEED", 50);
        inCall = prefs.getBoolean("CALL_ON", false);
        this.startBlinking();
    }


    @Override
    public void onDestroy() {
         // Removing pending callbacks stops the cycle from reposting itself. The camera is
         // released on the blink thread after its current cycle, and the thread then ends.
         handler.removeCallbacks(flashRunnable);
         handler.post(new Runnable() {
             @Override
             public void run() {
                 stopBlinking();
                 handler.getLooper().quit();
             }
         });
          super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the process while the service is started, it may recreate
        // the service, and onCreate then starts blinking again.
        return START_STICKY;
    }

}
