/*
 * Carries the VideoUrlInfo payload of an mtop reply, read through getData, which narrows the
 * BaseOutDo return type, and written through setData.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.zalnotra.android.videosdk.rpc.model.VideoUrlInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetVideoUrlResponse extends BaseOutDo implements Serializable {
    private static final long serialVersionUID = -8539105711972172147L;

    // 数据payload
    private VideoUrlInfo data;

    @Override
    public VideoUrlInfo getData() {
        return data;
    }

    public void setData(VideoUrlInfo data) {
        this.data = data;
    }

}
