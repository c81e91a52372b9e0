/*
 * Carries the InteractionData payload of an mtop reply: getData overrides the BaseOutDo accessor
 * with that narrower return type, and setData stores the value it returns.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.zalnotra.android.videosdk.rpc.model.InteractionData;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetInteractionInfoResponse extends BaseOutDo implements Serializable {
    private static final long serialVersionUID = -736162265403097463L;

    // 数据payload
    private InteractionData data;

    @Override
    public InteractionData getData() {
        return data;
    }

    public void setData(InteractionData data) {
        this.data = data;
    }

}
