/*
 * Describes a web link to share: a URL plus an optional thumbnail image, reporting SHARE_TYPE_WEB
 * as its kind.
 */
package com.zalnotra.android.share.api.media;

public class MediaWeb extends AbsMedia {
    public String mUrl;
    /**
     * ShareInfo.setWebThumbsUrl fills this with an image built from a URL.
     */
    public MediaImage thumbs;

    /**
     * Leaves out the inherited title, description and extra map.
     */
    @Override
    public String toString() {
        return "MediaWeb{" +
                "mUrl='" + mUrl + '\'' +
                ", thumbs=" + thumbs +
                '}';
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_WEB;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
