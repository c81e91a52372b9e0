package com.zalnotra.android.poplayer.track;

/**
 * Tracking settings of the pop layer: the device id (UTDID) its hits and sampling are keyed by,
 * set when the pop layer starts.
 */
public final class LazTrackConfigManager {

    /**
     * Created eagerly. Its only state is the volatile UTDID, so any thread reads the latest value
     * set.
     */
    private static final LazTrackConfigManager INSTANCE = new LazTrackConfigManager();

    /** The device id; empty until the pop layer has started. */
    public volatile String UTDID = "";

    private LazTrackConfigManager() {
    }

    public static LazTrackConfigManager getInstance() {
        return INSTANCE;
    }
}
