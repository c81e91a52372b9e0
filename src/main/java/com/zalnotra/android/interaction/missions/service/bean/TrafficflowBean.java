/*
 * Plain serializable holder for one traffic-flow bar's settings. Each setter stores its value
 * unchanged with no checks, and each getter returns it, so any field may be null (or zero for
 * disappearTime) until it is set. Implementing Serializable lets an instance be written out whole,
 * so every field type here must stay serializable.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import java.io.Serializable;

/**
 * The traffic-flow bar that a mission shows on a page: where it leads, which Android page it
 * belongs to, how long it stays, and its look.
 */
public class TrafficflowBean implements Serializable {

    private String actionUrl;
    private String androidPageName;
    /**
     * Defaults to 0 when never set, and the setter does not check the range, so a negative value
     * is stored as given.
     */
    private long disappearTime;
    private String text;
    /**
     * Kept as a raw string; nothing here checks that it is a valid color, so whoever reads it must
     * handle a malformed value.
     */
    private String textColor;
    private String bgIconUrl;
    private String logoIconUrl;
    private String arrowIconUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getAndroidPageName() {
        return androidPageName;
    }

    public void setAndroidPageName(String androidPageName) {
        this.androidPageName = androidPageName;
    }

    /** How long the bar stays, in milliseconds. */
    public long getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(long disappearTime) {
        this.disappearTime = disappearTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBgIconUrl() {
        return bgIconUrl;
    }

    public void setBgIconUrl(String bgIconUrl) {
        this.bgIconUrl = bgIconUrl;
    }

    public String getLogoIconUrl() {
        return logoIconUrl;
    }

    public void setLogoIconUrl(String logoIconUrl) {
        this.logoIconUrl = logoIconUrl;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }
}
