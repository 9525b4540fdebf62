/*
 * Replaces Camera's open, setParameters and release under Robolectric for the tests that list it
 * in @Config, keeping a static record that those tests read back and can set to fail. reset() must
 * run before each test, because the fields outlive it.
 */
package com.cyrolio.flash.alarts;

import android.hardware.Camera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Test shadow of Camera: records the flash modes set and the app's releases, and can fail to open
 * or to set the flash mode.
 */
@Implements(Camera.class)
public class TorchRecorder extends ShadowCamera {
    /**
     * Copy-on-write because the app blinks on other threads while the test thread reads and clears
     * the list.
     */
    public static final List<String> modes = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a count or switch written on one thread is seen by the other.
     */
    public static volatile int releases;
    public static volatile boolean broken;
    public static volatile boolean torchFails;

    public static void reset() {
        modes.clear();
        releases = 0;
        broken = false;
        torchFails = false;
    }

    @Implementation
    protected static Camera open() {
        if (broken)
            throw new RuntimeException("Fail to connect to camera service");
        return ShadowCamera.open();
    }

    @Override
    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // Thrown before anything is recorded, so a failed mode change leaves modes unchanged.
        if (torchFails)
            throw new RuntimeException("setParameters failed");
        modes.add(parameters.getFlashMode());
        super.setParameters(parameters);
    }

    @Override
    @Implementation
    protected void release() {
        // Camera.finalize releases too, whenever the collector gets to an old camera; that is not the app.
        if (!Thread.currentThread().getName().equals("Finalizer"))
            releases++;
        // The count is taken first, and the release still goes through to ShadowCamera.
        super.release();
    }
}
