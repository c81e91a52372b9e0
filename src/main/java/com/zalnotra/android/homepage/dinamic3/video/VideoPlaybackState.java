package com.zalnotra.android.homepage.dinamic3.video;

/**
 * Playback state shared by all brand pages of the pager, so a new page plays the way the user
 * left the last one.
 */
final class VideoPlaybackState {
    /** Sound off until the user turns it on (the player starts muted). */
    static volatile boolean muted = true;
    /** A global switch that keeps videos from starting by themselves. */
    static volatile boolean autoPlayDisabled;
    /** The user has been acting on the pager. */
    static volatile boolean userActive;
    /** A playing video was paused. */
    static volatile boolean paused;
    /** Milliseconds before the pager moves on from a video that may not autoplay. */
    static long countDownDelay = 5000L;
    /** Milliseconds an image page stays before the pager moves on. */
    static long countDownDuration = 5000L;

    /**
     * Never instantiated; all state is static and lives for the process, starting muted with 5000
     * ms countdowns.
     */
    private VideoPlaybackState() {
    }
}
