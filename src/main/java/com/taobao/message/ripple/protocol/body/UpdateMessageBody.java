/*
 * Carries mid, sid and an updateData map of values for an update message body.
 */
package com.taobao.message.ripple.protocol.body;

import java.util.Map;

/**
 * Update message body
 *
 */
public class UpdateMessageBody {
    public String mid;
    public String sid;
    public Map<String,Object> updateData;
}
