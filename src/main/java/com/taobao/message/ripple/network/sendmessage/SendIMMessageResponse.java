/*
 * Wraps the send-message reply on top of BaseOutDo, overriding getData so it returns the
 * send-message payload type.
 */
package com.taobao.message.ripple.network.sendmessage;

import com.taobao.message.kit.network.BaseOutDo;

public class SendIMMessageResponse extends BaseOutDo {
    private SendIMMessageResponseData data;

    public SendIMMessageResponse() {
    }

    @Override
    public SendIMMessageResponseData getData() {
        return this.data;
    }

    public void setData(SendIMMessageResponseData data) {
        this.data = data;
    }
}
