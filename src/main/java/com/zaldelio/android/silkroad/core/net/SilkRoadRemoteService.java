/*
 * Base for one business's remote service. Each subclass fills a map from page name to request info
 * once, during construction, and implements sending, parsing results into components, starting
 * remote loads, resolving APIs, cancelling and releasing. getRequestInfo logs the whole map
 * together with the requested key, then returns the matching entry.
 */
package com.zaldelio.android.silkroad.core.net;

import android.os.Bundle;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.List;

/**
 * 声明与远程服务的协议。
 */
public abstract class SilkRoadRemoteService {

    private ArrayMap<String, SilkRoadRequestInfo> requestInfoMap;

    public final SilkRoadRequestInfo getRequestInfo(String pageName) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SilkRoadRemoteService",
                com.ali.ha.fulltrace.a_2.a("mRequestInfoMap:").append(this.requestInfoMap).append("---requestId:").append(pageName).toString());
        // Returns null when no entry was registered under pageName.
        return this.requestInfoMap.get(pageName);
    }

    public SilkRoadRemoteService() {
        this.requestInfoMap = new ArrayMap<>();
        // initRequestMap runs inside this constructor, before any subclass field initializers, so
        // overrides should rely only on the map passed in.
        initRequestMap(this.requestInfoMap);
    }

    public abstract String getBizName();

    protected abstract void initRequestMap(ArrayMap<String, SilkRoadRequestInfo> arrayMap);

    public abstract JSONObject sendRequest(SilkRoadEngine silkRoadEngine, String requestId, Bundle bundle);

    public abstract List parseComponents(NormalSilkRoadEngine engine, String result, JSONObject data);

    public abstract boolean startRemote(NormalSilkRoadEngine engine, String result, String pageName);

    public abstract String resolveApi(String pageName);

    public abstract void release();

    public abstract boolean cancelRequest(String pageName);
}
