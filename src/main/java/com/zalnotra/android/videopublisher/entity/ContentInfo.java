/*
 * Serializable text and topic details of a post, with a fixed serialVersionUID.
 */
package com.zalnotra.android.videopublisher.entity;

import java.io.Serializable;

public class ContentInfo implements Serializable {
    /**
     * Keeps serialized forms readable while this number stays unchanged.
     */
    private static final long serialVersionUID = -43147239401994234L;
    public String title;
    public String contentType;
    public String itemList;
    public String authorType;
    public String themeIds;
    public String productContent;
    /**
     * Defaults to 0 when no topic is set.
     */
    public long topicId;

    @Override
    public String toString() {
        // Lists all seven fields; a null string prints as 'null' inside quotes.
        return "ContentInfo{" +
                "title='" + title + '\'' +
                ", contentType='" + contentType + '\'' +
                ", itemList='" + itemList + '\'' +
                ", authorType='" + authorType + '\'' +
                ", themeIds='" + themeIds + '\'' +
                ", productContent='" + productContent + '\'' +
                ", topicId=" + topicId +
                '}';
    }
}
