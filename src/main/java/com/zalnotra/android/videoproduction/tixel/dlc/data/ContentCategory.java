/*
 * One style category entry returned by the category list call.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

public class ContentCategory {
    public String name;
    public String videoMaterialCode;
}
