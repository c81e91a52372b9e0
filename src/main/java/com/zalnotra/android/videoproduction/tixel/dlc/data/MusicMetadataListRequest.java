/*
 * Paged music list request that defaults to page 1 of 20 entries and clientVersion 1.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class MusicMetadataListRequest {
    public int clientVersion = 1;
    public int channelCode;

    public int type;
    public int pageSize = 20;
    public int pageNo = 1;
}
