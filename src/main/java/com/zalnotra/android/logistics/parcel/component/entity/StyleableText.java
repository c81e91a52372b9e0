/*
 * Plain styling holder for text. When unset, textSize stays 0 and bold stays false.
 */
package com.zalnotra.android.logistics.parcel.component.entity;

import java.io.Serializable;

public class StyleableText implements Serializable {
    public String text;
    public String icon;
    public String color;
    public int textSize;
    public boolean bold;
}
