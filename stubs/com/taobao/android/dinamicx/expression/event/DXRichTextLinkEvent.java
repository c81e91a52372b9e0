// Stand-in for DinamicX's DXRichTextLinkEvent: a link in rich text was tapped.
package com.taobao.android.dinamicx.expression.event;

public class DXRichTextLinkEvent extends DXEvent {
    protected String link;

    public DXRichTextLinkEvent(long eventId) {
        super(eventId);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
