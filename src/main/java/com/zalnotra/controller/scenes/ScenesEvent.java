package com.zalnotra.controller.scenes;

import androidx.annotation.NonNull;

public final class ScenesEvent {

    public enum TYPE {
        /**
         * Event which is triggered when the message arrives
         */
        MESSAGE_ARRIVAL,
        /**
         * Event which is triggered when the user click on the "clear all" button on the notification panel
         */
        MESSAGE_CLEAR_ALL,
        /**
         * Event which is triggered when the device screen is turned on
         */
        DEVICE_SCREEN_ON,
        /**
         * Event which is triggered when the device is unlocked
         */
        DEVICE_UN_LOCK,
        /**
         * Event which is triggered when the app is switched to background
         */
        APP_SWITCH_TO_BACKGROUND;
    }

    private final TYPE type;
    /**
     * Defaults to false when the one-argument constructor is used.
     */
    private boolean flag;

    /**
     * Constructor.
     *
     * @param type The event type to handle.
     */
    public ScenesEvent(@NonNull TYPE type) {
        this.type = type;
    }

    /**
     * Constructor.
     *
     * @param type The event type to handle.
     * @param flag Additional flag for the event.
     */
    public ScenesEvent(@NonNull TYPE type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    /**
     * Get the type of the event.
     *
     * @return The event type.
     */
    public final TYPE getType() {
        return this.type;
    }

    /**
     * Get the extra information about the event.
     *
     * @return The extra information, e.g. true
     */
    public final boolean getFlag() {
        return this.flag;
    }
}
