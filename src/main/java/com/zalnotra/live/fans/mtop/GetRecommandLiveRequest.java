/*
 * Requests a page of rooms for a given live room and seller and turns the answer into a
 * RecommendLiveModel. addApiParams sends the current uuid, the seller, the entry spm, the
 * timeStamp and the paging fields; the setters change these and must run before the params are
 * built. parseResponse wraps every entry of data.liveList as a RecommendLiveDetail marked
 * isRecommend, keeping both the parsed LiveDetail and its raw JSON.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.fans.model.RecommendLiveDetail;
import com.zalnotra.live.fans.model.RecommendLiveModel;

public class GetRecommandLiveRequest extends BaseMtopDataRequest<RecommendLiveModel> {
    private String liveUuid;
    private long sellerId;
    /**
     * Unlike GetNextLiveDetailRequest, this request always sends the enter param, as "" when
     * setSpm was not called.
     */
    private String spm = "";
    /**
     * These are the defaults sent when the setters are not used: timeStamp -1, page index 0 and
     * five rooms per page.
     */
    private long timeStamp = -1L;
    private int pageIndex = 0;
    private int pageSize = 5;
    public GetRecommandLiveRequest(String liveUuid, long sellerId, ResponseListener<RecommendLiveModel> listener) {
        super(listener);
        this.liveUuid = liveUuid;
        this.sellerId = sellerId;
    }

    @Override
    protected void addApiParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("sellerId", sellerId);
        params.put("enter", spm);
        params.put("timeStamp", timeStamp);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.querysliplives";
    }

    @Nullable
    @Override
    protected RecommendLiveModel parseResponse(JSONObject jsonObject) {
        // Never returns null: a response without data yields an empty list and 0 for both longs.
        RecommendLiveModel res = new RecommendLiveModel();
        // If parsing throws partway, the rooms added before the failure are still returned; for
        // example, a bad third entry leaves two rooms.
        try {
            if (jsonObject.containsKey("data")) {
                JSONObject obj = jsonObject.getJSONObject("data");
                if (obj.containsKey("liveList")) {
                    JSONArray array = obj.getJSONArray("liveList");
                    if (null != array) {
                        for (int i = 0, n = array.size(); i < n; i++) {
                            JSONObject liveObj = array.getJSONObject(i);
                            LiveDetail liveDetail = JSON.parseObject(liveObj.toJSONString(), LiveDetail.class);
                            RecommendLiveDetail recommendLiveDetail = new RecommendLiveDetail();
                            recommendLiveDetail.liveDetail = liveDetail;
                            // The raw entry is kept so FansPresenterImpl can update the JSON in
                            // step with liveDetail.
                            recommendLiveDetail.jsonObject = liveObj;
                            recommendLiveDetail.isRecommend = true;
                            res.recommendLives.add(recommendLiveDetail);
                        }
                    }
                }
                // Each long is copied only when its key is present.
                if(obj.containsKey("timeStamp")){
                    res.timeStamp = obj.getLong("timeStamp");
                }
                if(obj.containsKey("cacheTimes")){
                    res.cacheTimes = obj.getLong("cacheTimes");
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean isSessionSensitive() {
        return false;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
