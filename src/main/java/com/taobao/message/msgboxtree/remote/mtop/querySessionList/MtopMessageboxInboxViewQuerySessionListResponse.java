/*
 * Response type for the session-list API; handing this class to requestMtop makes the result's
 * data a SessionListData.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 消息列表
 */
public class MtopMessageboxInboxViewQuerySessionListResponse extends BaseOutDo {
    private SessionListData data;

    /**
     * Narrows BaseOutDo's getData to SessionListData.
     */
    @Override
    public SessionListData getData() {
        return data;
    }

    public void setData(SessionListData data) {
        this.data = data;
    }
}
