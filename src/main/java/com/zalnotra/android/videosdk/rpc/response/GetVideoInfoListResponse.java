/*
 * Wraps an mtop reply whose payload is a list of VideoInfo, nested one level down as data.result;
 * getData hands back that DataResult wrapper typed only as Object.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.zalnotra.android.videosdk.rpc.model.VideoInfo;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetVideoInfoListResponse extends BaseOutDo implements Serializable {

    /**
     * 数据payload
     */

    public DataResult  data;

    @Override
    public Object getData() {
        return data;
    }

    public class DataResult implements Serializable{
        public List<VideoInfo> result;
    }
}
