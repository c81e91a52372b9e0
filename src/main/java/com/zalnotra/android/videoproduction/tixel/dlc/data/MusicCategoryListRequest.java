/*
 * Request for music categories, sending clientVersion 1 by default.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicCategoryListRequest {
    public int clientVersion = 1;
    public int channelCode;
}
