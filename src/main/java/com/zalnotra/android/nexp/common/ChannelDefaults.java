package com.zalnotra.android.nexp.common;

/**
 * A config that names the channels (bit set of NExpChannel codes) its reports go to.
 */
public interface ChannelDefaults {
    /**
     * This is the same value as NExpChannelCodes.DEFAULT_CHANNEL_CODE: the UT bit, 2.
     */
    int DEFAULT_CHANNEL_CODE = NExpChannelCodes.DEFAULT_CHANNEL_CODE;

    int getChannelCode();
}
