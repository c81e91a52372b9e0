/*
 * Holds a share card's sender and recipient ids, title, content, image URL and platform URLs as
 * strings. fromMap copies them from a map for ShareCardBinder, and toMap writes them back.
 */
package com.zalnotra.msg.ui.component.messageflow.message.sharecard;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareContent implements MessageContent, Serializable {

    public String fromAccountId;
    public String toAccountId;

    public String title;
    public String content;
    public String imgUrl;
    public String androidUrl;
    public String iosUrl;

    /**
     * Fills and returns this instance. A null map returns null, missing keys give null fields, and
     * non-String values throw ClassCastException.
     */
    public ShareContent fromMap(Map<String, Object> content) {
        if (content == null) {
            return null;
        }

        ShareContent shareContent = this;

        shareContent.fromAccountId = (String)content.get("fromAccountId");
        shareContent.toAccountId = (String)content.get("toAccountId");
        shareContent.title = (String)content.get("title");
        shareContent.content = (String)content.get("content");
        shareContent.imgUrl = (String)content.get("imgUrl");
        shareContent.androidUrl = (String)content.get("androidUrl");
        shareContent.iosUrl = (String)content.get("");

        return shareContent;
    }

    /**
     * Writes into the given map and keeps its other entries, or into a new HashMap when source is
     * null.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> source) {
        if (source == null) {
            source = new HashMap<>();
        }

        source.put("fromAccountId", fromAccountId);
        source.put("toAccountId", toAccountId);
        source.put("title", title);
        source.put("content", content);
        source.put("imgUrl", imgUrl);
        source.put("androidUrl", androidUrl);
        source.put("", iosUrl);

        return source;

    }


}
