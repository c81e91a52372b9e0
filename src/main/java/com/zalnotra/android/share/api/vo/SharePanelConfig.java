/*
 * Holds the display settings for a share panel: banner, title, subtitle and background.
 */
package com.zalnotra.android.share.api.vo;

public class SharePanelConfig {

    public ShareBannerInfo bannerInfo;

    public String panelTitle;
    public String panelSubTitle;
    public String panelBackground;


}
