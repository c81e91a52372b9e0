/*
 * Payload of a message-list response: a list of MessageData entries, each with a header and body
 * that queryChanges parses.
 */
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import java.io.Serializable;
import java.util.List;

public class QueryMessageListData implements Serializable {


    /**
     * May be null or empty, in which case queryChanges returns data with no node list set.
     */
    private List<MessageData> result;

    public List<MessageData> getResult() {
        return result;
    }

    public void setResult(List<MessageData> result) {
        this.result = result;
    }
}
