// Stand-in for the gateway client's one frame of a streamed answer (com.taobao.tao.stream).
package com.taobao.tao.stream;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.StreamModeData;

public class MtopStreamResponse {

    public String api;
    public String v;
    public byte[] bytedata;
    public String retCode;
    public String retMsg;
    public String[] ret;
    public int responseCode;
    public Map<String, List<String>> headerFields;
    public MtopStatistics mtopStat;
    public int currentId;

    /** The frame held by that response. */
    public static MtopStreamResponse of(MtopResponse response) {
        MtopStreamResponse r = new MtopStreamResponse();
        r.api = response.getApi();
        r.v = response.getV();
        r.bytedata = response.getBytedata();
        r.retCode = response.getRetCode();
        r.retMsg = response.getRetMsg();
        r.ret = response.getRet();
        r.responseCode = response.getResponseCode();
        r.headerFields = response.getHeaderFields();
        r.mtopStat = response.getMtopStat();
        StreamModeData data = response.getStreamModeData();
        if (data != null) {
            r.currentId = data.currentId;
        }
        return r;
    }
}
