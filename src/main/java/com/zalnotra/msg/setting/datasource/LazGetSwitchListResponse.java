/*
 * Response class set on the switch-list and switch-update requests; the list of settings is
 * reached through getData().
 */
package com.zalnotra.msg.setting.datasource;

import mtopsdk.mtop.domain.BaseOutDo;

public class LazGetSwitchListResponse extends BaseOutDo {

    private LazGetSwitchListResponseData data;

    @Override
    public LazGetSwitchListResponseData getData() {
        return data;
    }

    public void setData(LazGetSwitchListResponseData data) {
        this.data = data;
    }
}
