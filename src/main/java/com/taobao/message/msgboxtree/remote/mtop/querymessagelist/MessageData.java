package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import java.io.Serializable;

/**
 * One message of the message list answer: its header (JSON text, with the protocol type) and its
 * body, which the parser registered for that type reads.
 */
public class MessageData implements Serializable {

    /**
     * JSON text; the protocol type in it decides which parser reads the body.
     */
    private String header;

    /**
     * Kept as text and read only by that parser.
     */
    private String body;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
