/*
 * Serializable holder for the page-wide part of the home page response. It carries the trace id
 * and server time, tab info, search bar, header, points entry, popups, notice and explore entries,
 * currency and config JSON. It also holds a recover-refresh request that is exposed only through a
 * getter.
 */
package com.zalnotra.android.homepage.arise;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.notice.AriseExploreBean;
import com.alvavia.android.homepage.notice.AriseNoticeBean;
import com.alvavia.android.homepage.notice.AriseSubscriptionpPopup;
import com.zalnotra.android.homepage.core.HPRecoverRefreshBean;

import java.io.Serializable;

public class AriseGlobalBean implements Serializable {

    private static final long serialVersionUID = -4792795747512870419L;

    public String traceId;
    public String serverTime;

    public MrvHomeTabInfo homeTabInfo;

    public AriseSearchBar ariseSearchBar;
    public JSONObject arisePointsEntry;
    public JSONObject ariseHeader;
    public JSONObject userUSP;
    public AriseSubscriptionpPopup ariseSubscriptionpPopup;
    public JSONObject ariseHybridPopupObject;
    public JSONObject ariseHybridPopupTemplate;
    public JSONObject currencyObj;
    public AriseNoticeBean dailyNotice;
    public AriseExploreBean exploreEntrance;

    public JSONArray mtopInfo;

    public JSONObject config;
    private HPRecoverRefreshBean recoverRequest;


    public HPRecoverRefreshBean getRecoverRequest() {
        return recoverRequest;
    }
}
