package com.zalnotra.android.interaction.shake.sensor;

/**
 * Callbacks run on whichever thread delivers the accelerometer events. The detector calls
 * onShakeOnce only while a shake is in progress, then onShakeEnd once per group.
 */
public interface IShakeListener {
    /**
     * At this point, the user has stopped shaking.
     *
     * @param duration  The duration from the start to the end of the shake, in milliseconds.
     * @param shakeNums The number of shake in this group.
     */
    void onShakeEnd(long duration, int shakeNums);

    /**
     * A single shake completed.
     *
     * @param now           Time elapsed since the previous shake, in milliseconds.
     * @param lastShakeTime The previous shake time.
     */
    void onShakeOnce(long now, long lastShakeTime);

    /**
     * At this point, the user is shaking.
     */
    void onShakeStart();
}
