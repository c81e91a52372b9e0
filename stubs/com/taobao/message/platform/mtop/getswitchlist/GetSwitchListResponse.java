// Stand-in for com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse of the message SDK: the mtop
// answer of the switch list; the settings sit in data.result.
package com.taobao.message.platform.mtop.getswitchlist;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSwitchListResponse extends BaseOutDo {
    private GetSwitchListResponseData data;

    public GetSwitchListResponse() {
    }

    @Override
    public GetSwitchListResponseData getData() {
        return data;
    }

    public void setData(GetSwitchListResponseData data) {
        this.data = data;
    }
}
