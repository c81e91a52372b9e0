/*
 * Carries a single VideoInfo payload of an mtop reply; getData overrides the BaseOutDo accessor
 * with the VideoInfo return type, and setData stores what it returns.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.zalnotra.android.videosdk.rpc.model.VideoInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetVideoInfoResponse extends BaseOutDo implements Serializable {
    private static final long serialVersionUID = 7957550630036124243L;

    /**
     * 数据payload
     */

    private VideoInfo data;

    @Override
    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }

}
