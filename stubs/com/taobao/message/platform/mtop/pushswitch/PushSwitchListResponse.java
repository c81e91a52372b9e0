// Stand-in for com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse of the message SDK: the mtop
// answer of the push switch list; the settings sit in data.result.
package com.taobao.message.platform.mtop.pushswitch;

import mtopsdk.mtop.domain.BaseOutDo;

public class PushSwitchListResponse extends BaseOutDo {
    private PushSwitchListResponseData data;

    public PushSwitchListResponse() {
    }

    @Override
    public PushSwitchListResponseData getData() {
        return data;
    }

    public void setData(PushSwitchListResponseData data) {
        this.data = data;
    }
}
