package com.zalnotra.live.fans.utils;

/**
 * Bit rate values shared by the bit rate panel and the player: the "automatic" entry sits beside
 * the stream code levels (Speed -2, Smooth -1, Low 1 .. Super 4) and -1000 (no level known), so it
 * takes the one value none of them uses.
 */
public final class BitrateConstants {
    /** codeLevel of the "AUTO" entry in the bit rate list. */
    public static final int AUTO_CODE_LEVEL = 0;
    /** Level the web panel sends back when the user picks the "AUTO" entry. */
    public static final int AUTO_BITRATE_LEVEL = AUTO_CODE_LEVEL;

    private BitrateConstants() {
    }
}
