/*
 * Plain data holder for a browse mission's count-down indicator; it has no logic, only four text
 * properties with getters and setters.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import java.io.Serializable;

/**
 * The count-down indicator of a browse mission: its icon, description and colors.
 */
public class CountDownIndicator implements Serializable {

    private String iconUrl;
    private String descText;
    /**
     * Both colors are kept as the received text; nothing here parses or checks them, so callers
     * must handle a missing or malformed value.
     */
    private String descTextColor;
    private String progressColor;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDescTextColor() {
        return descTextColor;
    }

    public void setDescTextColor(String descTextColor) {
        this.descTextColor = descTextColor;
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }
}
