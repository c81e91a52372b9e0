/*
 * One room entry: the parsed LiveDetail, the raw JSON it came from, and whether the recommendation
 * request produced it.
 */
package com.zalnotra.live.fans.model;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.model.LiveDetail;

import java.io.Serializable;

public class RecommendLiveDetail implements Serializable {
    public LiveDetail liveDetail;
    public boolean isRecommend = false;
    public JSONObject jsonObject;
}
