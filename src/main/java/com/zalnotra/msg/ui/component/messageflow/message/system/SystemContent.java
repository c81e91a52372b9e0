/*
 * Serializable payload of a system message, built by SystemMessageView.createContent from the raw
 * content map and read back when a row is bound.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import java.io.Serializable;

public class SystemContent implements Serializable {
    private static final long serialVersionUID = -586921597585265473L;
    public String warnTitle;
    public String content;
    public String activeContent;

    public SystemContent() {
    }

    /**
     * The parameter order (content, activeContent, warnTitle) differs from the field order. A
     * non-empty warnTitle switches the row to caution styling.
     */
    public SystemContent(String content, String activeContent, String warnTitle) {
        this.content = content;
        this.activeContent = activeContent;
        this.warnTitle = warnTitle;
    }
}
