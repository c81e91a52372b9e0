package com.zalnotra.android.compat.shortlink;

/**
 * Data of the share short link decode response: the long url the short link stands for.
 */
public class DecodeShortLinkResponse {
    /**
     * Reachable both directly and through the getter and setter below.
     */
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
