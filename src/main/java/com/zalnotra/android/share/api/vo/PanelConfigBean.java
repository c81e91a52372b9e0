/*
 * Panel configuration read from JSON, with each public field bound to the key in its fastjson
 * annotation.
 */
package com.zalnotra.android.share.api.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PanelConfigBean {
    /**
     * The JSON key differs from the field name, so renaming the key in the payload requires
     * changing this annotation, not the field.
     */
    @JSONField(name = "shareActivityData")
    public ShareBannerInfo shareBannerInfo;

    @JSONField(name = "availableChannels")
    public List<Integer> availableChannels;

    @JSONField(name = "previewData")
    public SharePreviewData previewData;

    @JSONField(name = "bizCode")
    public String bizCode;

    @JSONField(name = "contactResult")
    public ShareContactResult contactResult;

    @JSONField(name = "previewDataList")
    public List<SharePreviewData> previewDataList;
}
