/*
 * Describes a divider shown on a screen: its text, plus background and text colors with fallbacks.
 */
package com.zalnotra.core.network.entity.homepage;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.StringUtils;

import java.io.Serializable;

public class ScreenDivider implements Serializable {
    @SerializedName("background_color")
    private String backgroundColor;

    /**
     * Has no SerializedName, so Gson maps it from the key named text by field name.
     */
    private String text;

    @SerializedName("text_color")
    private String textColor;

    /**
     * Returns #f1f1f1 when StringUtils.isEmpty reports the stored color empty; getTextColor does
     * the same with #202020.
     */
    @NonNull
    public String getBackgroundColor() {
        return StringUtils.isEmpty(backgroundColor) ? "#f1f1f1" : backgroundColor;
    }

    public String getText() {
        return text;
    }

    @NonNull
    public String getTextColor() {
        return StringUtils.isEmpty(textColor) ? "#202020" : textColor;
    }
}
