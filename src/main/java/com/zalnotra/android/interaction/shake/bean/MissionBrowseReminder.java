/*
 * A MissionReminder that also carries indicator progress color, description text and description
 * text color.
 */
package com.zalnotra.android.interaction.shake.bean;

public class MissionBrowseReminder extends MissionReminder {
    public String indicatorProgressColor;
    public String indicatorDescriptionText;
    public String indicatorDescTextColor;
}
