/*
 * Holds a serializable pair of text content and an optional image URL, and the one-argument
 * constructor leaves imgUrl null.
 */
package com.zalnotra.msg.ui.component.messageflow.message.express;

import java.io.Serializable;

public class ExpressionContent implements Serializable {
    public String content;
    public String imgUrl;

    public ExpressionContent(String content) {
        this.content = content;
    }

    public ExpressionContent(String content, String imgUrl) {
        this.content = content;
        this.imgUrl = imgUrl;
    }
}
