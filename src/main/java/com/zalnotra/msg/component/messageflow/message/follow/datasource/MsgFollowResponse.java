/*
 * Parsed body of the follow request, holding a MsgFollowModel; the follow data source checks only
 * this type, not the data.
 */
package com.zalnotra.msg.component.messageflow.message.follow.datasource;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 关注返回response
 */
public class MsgFollowResponse extends BaseOutDo {

    private MsgFollowModel data;

    @Override
    public MsgFollowModel getData() {
        return data;
    }

    public void setData(MsgFollowModel data) {
        this.data = data;
    }

}
