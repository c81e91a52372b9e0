/*
 * Holds the colours and image of a live-channel skin as public fields with dark defaults, plus a
 * version number that starts at -1. The item title and secondary colours are private and are read
 * through getters that ignore the stored value when style is "light" and return fixed light
 * colours instead.
 */
package com.zalnotra.live.channel.skin;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

import org.json.JSONObject;

public class SkinModel extends JSONObject {

    public String style = "dark";
    public String titleImage = "https://img.example/skin/title-image.png";
    public String headerBgStartColor = "#333333";
    public String headerBgEndColor = "#333333";
    public String tabSelectedColor = "#ffffff";
    public String tabUnSelectedColor = "#d8d8d8";
    public String listBackgroundColor = "#000000";
    public String itemBackgroundColor = "#292929";
    private String itemTitleColor = "#ffffff";
    private String itemSecondaryColor = "#ffffff";
    /**
     * Starts at -1; nothing in this class changes it.
     */
    public int skinVersion = -1;

    public static volatile a_2 ipChange;

    /**
     * Example: with style "light" this returns #168BEF even if itemSecondaryColor holds another
     * value; with "dark", any other style or null it returns the stored field.
     */
    public final String getItemSecondaryColor(){
        if(ipChange != null && B.a(ipChange, 38996)){
            return (String) ipChange.b(38996, new Object[]{this});
        }
        if("light".equals(style)) {
            return "#168BEF";
        }
        return itemSecondaryColor;
    }


    public final String getItemTitleColor(){
        if(ipChange != null && B.a(ipChange, 38995)){
            return (String) ipChange.b(38995, new Object[]{this});
        }

        if("light".equals(style)) {
            return "#000000";
        }
        return itemTitleColor;
    }



    @Override
    public final String toString() {
        if(ipChange != null && B.a(ipChange, 38997)){
            return (String) ipChange.b(38997, new Object[]{this});
        }
        // Prints the stored private fields rather than the getters, so under the light style the
        // item colours shown here can differ from what the getters return.
        return "SkinModel{" +
                "style='" + style + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", headerBgStartColor='" + headerBgStartColor + '\'' +
                ", headerBgEndColor='" + headerBgEndColor + '\'' +
                ", tabSelectedColor='" + tabSelectedColor + '\'' +
                ", tabUnSelectedColor='" + tabUnSelectedColor + '\'' +
                ", listBackgroundColor='" + listBackgroundColor + '\'' +
                ", itemBackgroundColor='" + itemBackgroundColor + '\'' +
                ", itemTitleColor='" + itemTitleColor + '\'' +
                ", itemSecondaryColor='" + itemSecondaryColor + '\'' +
                ", skinVersion=" + skinVersion +
                '}';
    }

}
