/*
 * Result of a paged message query: the loaded messages plus the start and end of the time segment
 * they cover. MessageDatasourceImpl.queryMessagesPage returns the one that
 * MixInboxHelper.queryMessages builds from the filtered rows.
 */
package com.taobao.message.ripple.datasource.dataobject;

import com.ali.ha.fulltrace.a_2;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public class MessageQueryResult {
    /**
     * Both bounds stay at -1 until a setter runs, so -1 reads as "not set" rather than as a time.
     */
    private long                     segmentStartTime  = -1;
    private long                     segmentEndTime    = -1;
    private List<MessageModel> messages;

    @Override
    public final String toString() {
        final StringBuilder sb = a_2.a("MessageQueryResult{");
        sb.append("segmentStartTime=").append(segmentStartTime);
        sb.append(", segmentEndTime=").append(segmentEndTime);
        // StringBuilder.append(Object) uses the list's own toString, and a null list prints as
        // "null".
        sb.append(", messages=").append(messages);
        sb.append('}');
        return sb.toString();
    }

    public List<MessageModel> getMessages() {
        return messages;
    }

    public long getSegmentEndTime() {
        return segmentEndTime;
    }

    public long getSegmentStartTime() {
        return segmentStartTime;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    public void setSegmentEndTime(long segmentEndTime) {
        this.segmentEndTime = segmentEndTime;
    }

    public void setSegmentStartTime(long segmentStartTime) {
        this.segmentStartTime = segmentStartTime;
    }
}
