/*
 * Plain holder for hint styling: an icon string, icon size, and the hint text's size, colour and
 * weight.
 */
package com.zalnotra.android.search.sap.searchbar;

public class HintStyle {
    public String icon;
    public int iconWidth;
    public int iconHeight;
    public int hintSize;
    public String hintColor;
    public String hintWeight;
}
