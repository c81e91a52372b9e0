/*
 * Carries sid, uid and a numeric offset for a sent-message read status update.
 */
package com.taobao.message.ripple.protocol.body;

public class UpdateSendMessageReadStatusBody {
    public String sid;
    public String uid;
    public long offset;
}
