/*
 * Holds one pushed mission as bean properties that fastjson can map from and to JSON, plus two
 * derived objects set by callers: the parsed extra information and the popup's look. Those two are
 * excluded from JSON and Java serialization, so they live only in memory. getBlockedConfig is the
 * one method with logic, and it reads through the extra bean.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A mission pushed to the app (completed, claimable...): its ids, texts, colors, target and
 * benefits, and the extra information ({@link MissionAccExtraBean}) parsed from "extraInfo".
 */
public class MissionAccBean implements Serializable {

    /** One benefit of the mission (points, coupon...). */
    public static class Benefit implements Serializable {
        public String iconUrl;
        public String name;
        public long value;
    }

    /**
     * Both ids are primitive longs, so a key absent from the input leaves them 0 rather than null.
     */
    private long missionInstanceId;
    private long missionTemplateId;
    private String missionType;
    /**
     * status, popupType and source are plain int codes with no constants or checks here; a missing
     * value reads as 0.
     */
    private int status;
    private int popupType;
    private int source;
    private String title;
    private String content;
    private String textColor;
    private String bgIconUrl;
    private String actionUrl;
    private String actionButtonText;
    private String actionButtonTextColor;
    private String actionButtonIconUrl;
    private int benefitAcceptType;
    private String benefitTextColor;
    /**
     * May be null when the input has no benefits; the setter keeps the caller's list itself, not a
     * copy.
     */
    private List<Benefit> benefits;
    /**
     * The raw extra information text; nothing here parses it, so extraBean stays null until a
     * caller sets it with setExtraBean.
     */
    private String extraInfo;
    private Map<String, Object> userTrack;

    /**
     * transient and the JSONField flags keep this out of both Java serialization and fastjson, so
     * a serialized or re-parsed copy of the bean comes back with it null.
     */
    @JSONField(serialize = false, deserialize = false)
    private transient MissionAccExtraBean extraBean;
    /**
     * Excluded like extraBean, so it too must be set again after the bean is copied through
     * serialization.
     */
    @JSONField(serialize = false, deserialize = false)
    private transient MissionPopupShowBean missionPopupShowInAppBean;

    public long getMissionInstanceId() {
        return missionInstanceId;
    }

    public void setMissionInstanceId(long missionInstanceId) {
        this.missionInstanceId = missionInstanceId;
    }

    public long getMissionTemplateId() {
        return missionTemplateId;
    }

    public void setMissionTemplateId(long missionTemplateId) {
        this.missionTemplateId = missionTemplateId;
    }

    public String getMissionType() {
        return missionType;
    }

    public void setMissionType(String missionType) {
        this.missionType = missionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public String getActionButtonIconUrl() {
        return actionButtonIconUrl;
    }

    public void setActionButtonIconUrl(String actionButtonIconUrl) {
        this.actionButtonIconUrl = actionButtonIconUrl;
    }

    public int getBenefitAcceptType() {
        return benefitAcceptType;
    }

    public void setBenefitAcceptType(int benefitAcceptType) {
        this.benefitAcceptType = benefitAcceptType;
    }

    public String getBenefitTextColor() {
        return benefitTextColor;
    }

    public void setBenefitTextColor(String benefitTextColor) {
        this.benefitTextColor = benefitTextColor;
    }

    public List<Benefit> getBenefits() {
        return benefits;
    }

    public void setBenefits(List<Benefit> benefits) {
        this.benefits = benefits;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Tracking fields passed through as received; may be null.
     */
    public Map<String, Object> getUserTrack() {
        return userTrack;
    }

    public void setUserTrack(Map<String, Object> userTrack) {
        this.userTrack = userTrack;
    }

    public MissionAccExtraBean getExtraBean() {
        return extraBean;
    }

    public void setExtraBean(MissionAccExtraBean extraBean) {
        this.extraBean = extraBean;
    }

    /** The popup's look: from the extra information when it has one, else from this bean. */
    public MissionPopupShowBean getMissionPopupShowInAppBean() {
        // Returns only what setMissionPopupShowInAppBean stored, null before that; no choice is
        // made here.
        return missionPopupShowInAppBean;
    }

    public void setMissionPopupShowInAppBean(MissionPopupShowBean missionPopupShowInAppBean) {
        this.missionPopupShowInAppBean = missionPopupShowInAppBean;
    }

    /** The Android part of the extra information's black-page config, or null. */
    public JSONObject getBlockedConfig() {
        // Null when the extra information was never set or has no black-page config, so callers
        // must handle a missing block list.
        if (extraBean == null || extraBean.blackPageConfig == null) {
            return null;
        }
        // With {"android": {"blackActivityList": [...]}} this returns the inner object; without an
        // "android" key fastjson answers null.
        return extraBean.blackPageConfig.getJSONObject("android");
    }
}
