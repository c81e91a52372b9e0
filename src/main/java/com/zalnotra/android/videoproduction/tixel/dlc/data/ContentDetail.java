/*
 * Material detail that fastjson parses from the inner content string of ContentDetailResult.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentDetail {
    public String itemId;
    public String itemName;
    public String logo;
    public String itemMainUrl;
    public String downloadUrl;
}
