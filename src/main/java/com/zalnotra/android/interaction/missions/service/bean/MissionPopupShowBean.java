/*
 * Holds the colours and images an in-app popup is drawn with, and builds them from one of two
 * sources. buildShowInAppBeanByExtra picks the first campaign config whose time window contains
 * the current time, or else the default config, and copies its inAppPopConfig fields through
 * buildFromExtraConfig. buildShowInAppBeanByDefault instead reuses a mission account bean's icon
 * and colours. Both builders return null for null input. The extra path also returns null when
 * neither a matching campaign config nor the default config carries popup settings.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * App内提示弹窗显示数据
 *
 */
public class MissionPopupShowBean implements Serializable {

    /**
     *  背景图
     */
    private String bgImg;
    /**
     *  标题字体颜色
     */
    private String titleTextColor;
    /**
     * 副标题字体颜色
     */
    private String subTitleTextColor;
    /**
     * 按钮-字体颜色
     */
    private String ctaButtonTextColor;
    /**
     * 按钮-背景色
     */
    private String ctaButtonBgColor;
    /**
     * 右下角积分字体颜色
     */
    private String bottomRightPointTextColor;
    /**
     * 积分图片
     */
    private String inAppPopPointsImg;
    /**
     *  浮标配置
     */
    private MissionAccExtraBean.ExtraFloatingIconConfig extraFloatingIconConfig;

    @Override
    public String toString() {
        return "MissionPopupShowBean{" +
                "bgImg='" + bgImg + '\'' +
                ", titleTextColor='" + titleTextColor + '\'' +
                ", subTitleTextColor='" + subTitleTextColor + '\'' +
                ", ctaButtonTextColor='" + ctaButtonTextColor + '\'' +
                ", ctaButtonBgColor='" + ctaButtonBgColor + '\'' +
                ", bottomRightPointTextColor='" + bottomRightPointTextColor + '\'' +
                ", inAppPopPointsImg='" + inAppPopPointsImg + '\'' +
                ", extraFloatingIconConfig=" + extraFloatingIconConfig +
                '}';
    }

    /**
     * Returns null for a null config or one without inAppPopConfig, and the caller treats null as
     * not built. The floating icon config comes from the outer config, not from the popup
     * settings, and is copied even if it is null.
     */
    private static MissionPopupShowBean buildFromExtraConfig(MissionAccExtraBean.ExtraConfig pExtraConfig) {
        MissionPopupShowBean ret = null;
        if (pExtraConfig != null) {
            if (pExtraConfig.inAppPopConfig != null) {
                ret = new MissionPopupShowBean();
                ret.setTitleTextColor(pExtraConfig.inAppPopConfig.inAppPopTitleTextColor);
                ret.setSubTitleTextColor(pExtraConfig.inAppPopConfig.inAppPopSubTitleTextColor);
                ret.setBgImg(pExtraConfig.inAppPopConfig.inAppPopBgImg);
                ret.setCtaButtonTextColor(pExtraConfig.inAppPopConfig.inAppPopCtaButtonTextColor);
                ret.setCtaButtonBgColor(pExtraConfig.inAppPopConfig.inAppPopCtaButtonBgColor);
                ret.setInAppPopPointsImg(pExtraConfig.inAppPopConfig.inAppPopPointsImg);
                ret.setBottomRightPointTextColor(pExtraConfig.inAppPopConfig.inAppPopBottomRightPointTextColor);
                ret.setExtraFloatingIconConfig(pExtraConfig.floatingIconConfig);
            }
        }
        return ret;
    }

    /**
     * Fills the popup from a MissionAccBean. The title and subtitle both take its single text
     * colour. The points image and floating icon config are not set and stay null.
     */
    public static MissionPopupShowBean buildShowInAppBeanByDefault(MissionAccBean pMissionAccBean) {
        MissionPopupShowBean ret = null;
        if (pMissionAccBean != null) {
            ret = new MissionPopupShowBean();
            ret.setBgImg(pMissionAccBean.getBgIconUrl());
            ret.setTitleTextColor(pMissionAccBean.getTextColor());
            ret.setSubTitleTextColor(pMissionAccBean.getTextColor());
            ret.setCtaButtonTextColor(pMissionAccBean.getActionButtonTextColor());
            ret.setCtaButtonBgColor(pMissionAccBean.getBgIconUrl());
            ret.setBottomRightPointTextColor(pMissionAccBean.getBenefitTextColor());
        }
        return ret;
    }

    public static MissionPopupShowBean buildShowInAppBeanByExtra(MissionAccExtraBean pMissionAccExtraBean) {
        MissionPopupShowBean ret = null;
        if (pMissionAccExtraBean != null) {
            // Find correct config
            List<MissionAccExtraBean.ExtraConfig> campaignList = pMissionAccExtraBean.campaignConfig;
            // A null or empty campaign list skips the search and goes straight to the default
            // config.
            if (campaignList != null && campaignList.size() > 0) {
                for (MissionAccExtraBean.ExtraConfig iterator : campaignList) {
                    if (iterator != null) {
                        long startTime = iterator.startTime;
                        long endTime = iterator.endTime;
                        long now = System.currentTimeMillis();
                        // The window excludes its start and includes its end. With startTime 1000
                        // and endTime 2000, now 1000 does not match but now 2000 does. The bounds
                        // are compared with System.currentTimeMillis, so they are read as epoch
                        // milliseconds.
                        if (now > startTime && now <= endTime) {
                            // We use first valid config as correct config
                            ret = buildFromExtraConfig(iterator);
                            // The loop stops at the first window match even if that config yields
                            // null because it lacks inAppPopConfig. The null check below then
                            // falls back to the default config instead of trying later campaign
                            // entries.
                            break;
                        }
                    }
                }
            }
            // If no bean was built from a campaign config, we use defaultConfig
            if (ret == null) {
                // The result stays null if defaultConfig is null or has no inAppPopConfig.
                ret = buildFromExtraConfig(pMissionAccExtraBean.defaultConfig);
            }

        }
        return ret;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getBottomRightPointTextColor() {
        return bottomRightPointTextColor;
    }

    public String getCtaButtonBgColor() {
        return ctaButtonBgColor;
    }

    public String getCtaButtonTextColor() {
        return ctaButtonTextColor;
    }

    public MissionAccExtraBean.ExtraFloatingIconConfig getExtraFloatingIconConfig() {
        return extraFloatingIconConfig;
    }

    public String getInAppPopPointsImg() {
        return inAppPopPointsImg;
    }

    public String getSubTitleTextColor() {
        return subTitleTextColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setBottomRightPointTextColor(String bottomRightPointTextColor) {
        this.bottomRightPointTextColor = bottomRightPointTextColor;
    }

    public void setCtaButtonBgColor(String ctaButtonBgColor) {
        this.ctaButtonBgColor = ctaButtonBgColor;
    }

    public void setCtaButtonTextColor(String ctaButtonTextColor) {
        this.ctaButtonTextColor = ctaButtonTextColor;
    }

    public void setExtraFloatingIconConfig(MissionAccExtraBean.ExtraFloatingIconConfig extraFloatingIconConfig) {
        this.extraFloatingIconConfig = extraFloatingIconConfig;
    }

    public void setInAppPopPointsImg(String inAppPopPointsImg) {
        this.inAppPopPointsImg = inAppPopPointsImg;
    }

    public void setSubTitleTextColor(String subTitleTextColor) {
        this.subTitleTextColor = subTitleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
}
