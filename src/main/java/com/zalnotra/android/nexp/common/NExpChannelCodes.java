package com.zalnotra.android.nexp.common;

/**
 * Channel bit sets (see NExpChannel: TLog 1, UT 2, DP2 4) used when a config names no channel.
 */
public final class NExpChannelCodes {
    /** A module config without "nexp_diagnose_chl" reports to UT. */
    public static final int DEFAULT_CHANNEL_CODE = 2;
    /** A report waiting for a config that never names a channel goes to all three, as with no config. */
    public static final int EMPTY_CFG_CHANNEL_CODE = 1 | 2 | 4;

    /**
     * Only constants. Example: EMPTY_CFG_CHANNEL_CODE is 1 | 2 | 4 = 7.
     */
    private NExpChannelCodes() {
    }
}
