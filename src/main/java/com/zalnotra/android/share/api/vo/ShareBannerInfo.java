/*
 * Banner data read from JSON; every fastjson key matches its field name, so each value is copied
 * straight across as a string.
 */
package com.zalnotra.android.share.api.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareBannerInfo {
    @JSONField(name = "activityId")
    public String activityId;

    @JSONField(name = "activityName")
    public String activityName;

    /**
     * Kept as the raw string from the payload; nothing here checks that it is a well-formed URL.
     */
    @JSONField(name = "actionUrl")
    public String actionUrl;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "backImg")
    public String backImg;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "subTitle")
    public String subTitle;
}
