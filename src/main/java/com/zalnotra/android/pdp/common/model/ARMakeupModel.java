/*
 * Serializable holder of display strings for an entry: text color, background image, title, icon
 * url and jump url.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;

public class ARMakeupModel implements Serializable {
    /**
     * textColor : #FFFFFF
     * title : new try-ons
     */
    public String textColor;
    public String backgroundImage;
    public String title;

    public String iconUrl;

    public String jumpUrl;
}
