/*
 * Wraps the detail response. When fastjson deserializes it, the content string goes to setContent,
 * which parses it a second time into parsedContent.
 */
package com.zalnotra.android.videoproduction.tixel.dlc.data;

import com.alibaba.fastjson.JSON;

public class ContentDetailResult {
    public ContentDetail parsedContent;

    public void setContent(String content) {
        parsedContent = JSON.parseObject(content, ContentDetail.class);
    }
}
