/*
 * Serializable text description: content, size defaulting to 12, bold flag, color and icon
 * strings.
 */
package com.zalnotra.android.chameleon.view;

import java.io.Serializable;

public class StyleableText implements Serializable {

    public String text;
    public int textSize=12;
    public boolean bold=false;
    public String color;
    public String icon;
}
