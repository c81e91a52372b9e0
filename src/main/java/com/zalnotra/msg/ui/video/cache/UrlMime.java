/*
 * Carries a MIME type and a content length through plain getters and setters; length starts at
 * Integer.MIN_VALUE, so a length that was never set differs from zero.
 */
package com.zalnotra.msg.ui.video.cache;

public class UrlMime {
    protected String mime;  // MIME类型
    protected int length = Integer.MIN_VALUE;  // 内容长度

    public int getLength() {

        return this.length;
    }

    public String getMime() {
        return this.mime;
    }

    public void setLength(int length) {

        this.length = length;
    }

    public void setMime(String mime) {

        this.mime = mime;
    }
}
