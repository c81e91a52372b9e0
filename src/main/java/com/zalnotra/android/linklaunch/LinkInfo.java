package com.zalnotra.android.linklaunch;

import android.net.Uri;

/**
 * A link the app was opened with (a landing page): its id (the "nlp_eventId"), the URL it resolved
 * to and the one it came from, its status, the kind of landing page it showed and its business
 * type.
 */
public class LinkInfo {

    /** Status: the landing page URL is known. */
    public static final int STATUS_OK = 0;
    /** Status: the landing page URL could not be resolved. */
    public static final int STATUS_NO_URL = 2;

    private final String lpuid;
    /**
     * The only settable link field besides landingPageType and bizType. The id, origin URL, status
     * and creation time stay fixed.
     */
    private Uri url;
    private final Uri originUrl;
    private final int status;
    /**
     * Stays 0 until set. It is reported as "0" in that case.
     */
    private int landingPageType;
    private int bizType;
    private final long createTime;

    public LinkInfo(String lpuid, Uri url, Uri originUrl, int status) {
        this.lpuid = lpuid;
        this.url = url;
        this.originUrl = originUrl;
        this.status = status;
        // Taken once, at construction. LinkEventReporter measures "cost" from this time.
        this.createTime = System.currentTimeMillis();
    }

    public String getLpuid() {
        return lpuid;
    }

    public Uri getUrl() {
        return url;
    }

    public void setUrl(Uri url) {
        this.url = url;
    }

    public Uri getOriginUrl() {
        return originUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getLandingPageType() {
        return landingPageType;
    }

    public void setLandingPageType(int landingPageType) {
        this.landingPageType = landingPageType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // createTime is left out of the text.
        return "LinkInfo{lpuid=" + lpuid + ", url=" + url + ", originUrl=" + originUrl + ", status=" + status
                + ", landingPageType=" + landingPageType + ", bizType=" + bizType + "}";
    }
}
