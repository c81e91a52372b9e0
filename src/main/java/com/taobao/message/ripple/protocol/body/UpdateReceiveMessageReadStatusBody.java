/*
 * Carries sid and a numeric offset for a received-message read status update.
 */
package com.taobao.message.ripple.protocol.body;

public class UpdateReceiveMessageReadStatusBody {
    public String sid;
    public long offset;
}
