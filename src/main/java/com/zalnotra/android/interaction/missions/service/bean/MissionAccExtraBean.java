package com.zalnotra.android.interaction.missions.service.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The extra information of a mission push ("extraInfo"): the pages it must not show on, and the
 * look of its popup and floating icon, per campaign (with a time window) and by default.
 */
public class MissionAccExtraBean implements Serializable {

    /** The pages the mission must not show on, per platform ("android": {"blackActivityList"...}). */
    public JSONObject blackPageConfig;

    /**
     * The per-campaign looks. Each has its own time window, set in ExtraConfig.
     */
    public List<ExtraConfig> campaignConfig;

    public ExtraConfig defaultConfig;

    /** The look of a campaign, shown while now is in (startTime, endTime]. */
    public static class ExtraConfig implements Serializable {
        /**
         * The window is (startTime, endTime]: a campaign whose end is now still applies, and one
         * whose start is now does not apply yet.
         */
        public long startTime;
        public long endTime;
        public InAppPopConfig inAppPopConfig;
        public ExtraFloatingIconConfig floatingIconConfig;
    }

    /** The in-app popup's images and colors. */
    public static class InAppPopConfig implements Serializable {
        public String inAppPopBgImg;
        public String inAppPopPointsImg;
        public String inAppPopAnimationToFloatingIconUrl;
        public String inAppPopCtaButtonTextColor;
        public String inAppPopCtaButtonBgColor;
        public String inAppPopTitleTextColor;
        public String inAppPopSubTitleTextColor;
        public String inAppPopBottomRightPointTextColor;
    }

    /** The floating icon: its titles per language, images, colors, count-down and target. */
    public static class ExtraFloatingIconConfig implements Serializable {
        public String floatingIconTitleES;
        /**
         * fastjson also fills this field from the key spelled "foatingIconTitleEN", so payloads
         * that use that spelling still set the English title.
         */
        @JSONField(alternateNames = {"foatingIconTitleEN"})
        public String floatingIconTitleEN;
        public String floatingIconTitlePT;
        public String floatingIconTitleColor;
        public String floatingIconImgUrl;
        public String floatingIconBgImgUrl;
        public String floatingProgressBarColor;
        public String floatingProgressBarBgColor;
        public String floatingTimerColor;
        /**
         * A primitive, so a payload without this key leaves 0 here, not null.
         */
        public long timerByMilliSecond;
        public String floatingIconCtaUrl;
    }
}
