/*
 * Holds the server reply for a share request: short link, preview data, business code, extra
 * parameters, share id and an activity result object. It implements Java serialization so the
 * reply can be passed between components.
 */
package com.zalnotra.android.share.api.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ShareInfoResponse implements Serializable {
    /**
     * Fixed so that serialized copies still load after the class changes, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -3550434607186331311L;
    private String shortLink;
    private SharePreviewData templateData;
    private String bizCode;
    /**
     * Kept as one raw string; any structure inside it is parsed by the reader, not here.
     */
    private String extraParams;
    private String shareId;
    /**
     * Left as an untyped fastjson object, so callers read its keys directly and must handle a null
     * value.
     */
    private JSONObject activityResult;

    public JSONObject getActivityResult() {
        return activityResult;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShortLink() {
        return shortLink;
    }

    public SharePreviewData getTemplateData() {
        return templateData;
    }

    public void setActivityResult(JSONObject activityResult) {
        this.activityResult = activityResult;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public void setTemplateData(SharePreviewData templateData) {
        this.templateData = templateData;
    }
}
