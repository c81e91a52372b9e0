// Stand-in for the gateway client's streamed-answer status (com.taobao.tao.stream).
package com.taobao.tao.stream;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.StreamModeData;

public class StreamResponse {

    public Map<String, List<String>> headerFields;
    public String retCode;
    public String retMsg;
    public String mappingCode;
    public int responseCode;
    public MtopStatistics mtopStat;
    public int receivedDataCounts;

    /** Copies the status of the response into this one. */
    protected void copyFrom(MtopResponse response) {
        headerFields = response.getHeaderFields();
        retCode = response.getRetCode();
        retMsg = response.getRetMsg();
        mappingCode = response.getMappingCode();
        responseCode = response.getResponseCode();
        mtopStat = response.getMtopStat();
        StreamModeData data = response.getStreamModeData();
        if (data != null) {
            receivedDataCounts = data.validCount;
        }
    }
}
