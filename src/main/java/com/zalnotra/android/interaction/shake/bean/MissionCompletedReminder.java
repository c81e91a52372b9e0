/*
 * A Reminder filled from a fastjson JSONObject in its constructor. Missing string keys become null
 * and missing numeric keys become 0.
 */
package com.zalnotra.android.interaction.shake.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public class MissionCompletedReminder extends Reminder {
    public String textColor;
    public String iconUrl;
    public String actionButtonText;
    public String actionButtonTextColor;
    public String actionButtonIconUrl;
    public String actionUrl;
    /**
     * Hides Reminder.title. The constructor fills this field, so code reading title through a
     * Reminder-typed reference sees the inherited field instead.
     */
    public String title;
    public int popupType;
    public int benefitAcceptType;
    public long missionInstanceId;
    /**
     * The constructor does not read this field, so it stays 0, and getExpiredTime returns 0,
     * unless it is set afterwards.
     */
    public int expiredTime;
    public int source;
    public String animationIconUrl;
    public long missionTemplateId;
    public String missionType;
    public int status;

    /**
     * Scales the stored value by 1000, so a stored 5 returns 5000. The product is an int, so it is
     * exact only for values up to 2147483.
     */
    public int getExpiredTime() {
        return expiredTime * 1000;
    }

    public MissionCompletedReminder(@NonNull JSONObject jsonObject) {
        title = jsonObject.getString("title");
        textColor = jsonObject.getString("textColor");
        iconUrl = jsonObject.getString("iconUrl");
        actionUrl = jsonObject.getString("actionUrl");
        actionButtonText = jsonObject.getString("actionButtonText");
        actionButtonTextColor = jsonObject.getString("actionButtonTextColor");
        actionButtonIconUrl = jsonObject.getString("actionButtonIconUrl");
        missionInstanceId = jsonObject.getLongValue("missionInstanceId");
        popupType = jsonObject.getIntValue("popupType");
        benefitAcceptType = jsonObject.getIntValue("benefitAcceptType");
        source = jsonObject.getIntValue("source");
        animationIconUrl = jsonObject.getString("animationIconUrl");
        missionTemplateId = jsonObject.getLongValue("missionTemplateId");
        missionType = jsonObject.getString("missionType");
        status = jsonObject.getIntValue("status");
    }
}
