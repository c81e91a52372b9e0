/*
 * Plain holder of light-style skin values as public fields; its item colours match what
 * SkinModel's getters return for the light style, and headerBackgroundColor has no default and
 * starts null.
 */
package com.zalnotra.live.channel.skin;

public class SkinModelLight {
    public String style = "light";
    public String titleImage = "https://img.example/skin/title-image.png";
    public String headerBgStartColor = "#7B32FF";
    public String headerBgEndColor = "#6A3CBD";
    public String tabSelectedColor = "#ffffff";
    public String tabUnSelectedColor = "#d8d8d8";
    public String listBackgroundColor = "#f4f4f6";
    public String itemBackgroundColor = "#ffffff";
    public String itemTitleColor = "#000000";
    public String itemSecondaryColor = "#168BEF";
    public String headerBackgroundColor;
}
