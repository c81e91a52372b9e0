package com.cyrarex.feimagesearch.cip.capture.category;

/** Told by {@link DeviceMotionDetector} when the device starts moving and when it has come to rest. */
public interface MotionListener {

    /**
     * Called when motion starts; onStill follows once the device has come to rest.
     */
    void onMoving();

    void onStill();
}
