/*
 * Request body for the style-category list, with materialType sent as a string.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class CategoryListRequest {
    public int channelCode;
    public String materialType;
    public int clientVersion;
}
