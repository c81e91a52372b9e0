/*
 * Request shared by both material list overloads. It defaults to page 1 with a page size of 1024.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentMetadataListRequest {
    public String styleCode;
    public int channelCode;
    public long categoryId;
    public int clientVersion;
    public int currentPage = 1;
    public int pageSize = 1024;
    public String materialType;
    public long templateId;
}
