/*
 * One downloadable material entry. fastjson binds it from both the typed list module and
 * NetService's model array, and every identifier arrives as a string.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentMetadata {
    public String name;
    public String tid;
    public String materialType;
    public String materialVersion;
    public String style;
    public String channelCode;
    public String logoUrl;
    public String resourceUrl;
    public String categoryId;
    public boolean isNormal;
}
