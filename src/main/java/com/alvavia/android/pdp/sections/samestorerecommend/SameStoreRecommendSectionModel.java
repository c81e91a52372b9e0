/*
 * Section model for same-store recommendations. It takes items from its raw JSON when present and
 * otherwise requests them asynchronously, then notifies up to two listeners: mCallback, which the
 * view holder sets on each render, and extraCallback, set through addCallback. The appId that
 * setDxDataSectionModel uses to find items in a response is stored only by getReAsyncParams, so
 * items are found only after that method has run. Parsed items are written to both the working
 * data and the raw JSON, so a later handleAsyncRequest reuses them.
 */
package com.alvavia.android.pdp.sections.samestorerecommend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.Map;

public class SameStoreRecommendSectionModel extends SectionModel {

    private Callback mCallback;

    private Callback extraCallback;

    /**
     * Null until getReAsyncParams runs; it is an empty string when the async params have no appId.
     */
    private String appId;

    private IPageContext mPageContext;

    public SameStoreRecommendSectionModel(JSONObject oriJSONObject, IPageContext pageContext) {
        super(oriJSONObject);
        this.mPageContext = pageContext;
    }

    @Override
    public String getAsyncKey() {
        return "asyncCompDTO";
    }

    @Override
    public boolean hasAsyncRequest() {
        return true;
    }

    /**
     * params carries appId on its own plus the whole async map serialised as one JSON string under
     * params.
     */
    @Override
    public Map<String, Object> getReAsyncParams() {
        Map<String, Object> params = new HashMap<>();
        String appId ="";
        Map<String, Object> asyncParams = getAsyncParams();
        if(!CollectionUtils2.isMapEmpty(asyncParams)) {
            if(asyncParams.containsKey("appId")) {
                // String.valueOf turns a numeric id such as 123 into "123", matching the string
                // keys that setDxDataSectionModel looks up in resultValue.
                appId = String.valueOf(asyncParams.get("appId"));
            }
        }
        this.appId = appId;
        params.put("appId", appId);
        params.put("params", JSON.toJSONString(getAsyncParams()));
        return params;
    }

    @Override
    public void handleAsyncRequest() {
        if (!hasAsyncRequest()) {
            return;
        }
        // An items array in the raw data, even an empty one, skips the network request.
        boolean hasO2OData = oriJSONObject != null && oriJSONObject.getJSONObject("data") != null
                && oriJSONObject.getJSONObject("data").containsKey("items")
                && oriJSONObject.getJSONObject("data").getJSONArray("items") != null;
        if (hasO2OData) {
            getData().put("items", oriJSONObject.getJSONObject("data").getJSONArray("items"));
            // The listeners are called in order; an exception from getPosition or mCallback is
            // swallowed and also skips extraCallback.
            try {
                int position = getPosition();
                if (mCallback != null) {
                    mCallback.onDataReady(position, this);
                }
                if(extraCallback != null) {
                    extraCallback.onDataReady(position, this);
                }
            } catch (Exception e) {
            }
        } else {
            requestData();
        }
    }

    @Override
    public void setDxDataSectionModel(JSONObject dataJsonObj) {
        setApiRequestSent(false);
        if (dataJsonObj != null) {
            setLoadAsyncDataSuccess(true);
            JSONArray items = null;
            // Items come from result[0].resultValue[appId].data, and any missing or empty level
            // leaves items null. For example, with appId "123",
            // {result:[{resultValue:{"123":{data:[a,b]}}}]} yields [a,b].
            if(dataJsonObj.containsKey("result")) {
                JSONArray result = dataJsonObj.getJSONArray("result");
                if(result != null && result.size() > 0) {
                    JSONObject resultObj = result.getJSONObject(0);
                    if (resultObj != null && resultObj.containsKey("resultValue")) {
                        JSONObject resultValue = resultObj.getJSONObject("resultValue");
                        if (resultValue != null
                        && resultValue.containsKey(appId)) {
                            JSONObject appIdInfo = resultValue.getJSONObject(appId);
                            if(appIdInfo!= null && appIdInfo.containsKey("data")) {
                                items = appIdInfo.getJSONArray("data");
                            }
                        }
                    }
                }
            }
            // Missing or empty items leave the earlier data untouched, but onDataLoaded below
            // still fires, so listeners re-render what was already there.
            if (!CollectionUtils2.isArrayEmpty(items)) {
                getData().put("items", items);
                // Writing back to the raw data makes a later handleAsyncRequest reuse these items
                // instead of requesting again; a missing data object is created first.
                JSONObject oriData = oriJSONObject.getJSONObject("data");
                if (oriData == null) {
                    oriData = new JSONObject();
                    oriJSONObject.put("data", oriData);
                }
                oriData.put("items", items);
            }
            // A null response reports showError instead; both outcomes reach the inherited
            // callBack.
            if (callBack != null) {
                callBack.onDataLoaded(dataJsonObj);
            }
        } else {
            if (callBack != null) {
                callBack.showError();
            }
        }
    }


    /**
     * True only for a non-empty items array; the view holder uses it to decide whether the
     * container is shown.
     */
    public boolean hasItems() {
        if (getData() == null) {
            return false;
        }
        if (getData().containsKey("items")) {
            JSONArray objs = getData().getJSONArray("items");
            if (objs != null && objs.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Success and error both notify the listeners, so the holder renders again either way and
     * stays hidden if there are still no items.
     */
    public void requestData() {

        requestSectionAsyncData(this, new CallBack() {
            @Override
            public void onDataLoaded(JSONObject dxDataJsonObj) {
                try {
                    int position = getPosition();
                    if (mCallback != null) {
                        mCallback.onDataReady(position, SameStoreRecommendSectionModel.this);
                    }
                    if(extraCallback != null) {
                        extraCallback.onDataReady(position, SameStoreRecommendSectionModel.this);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void showLoading() {
                LoginUtils.logInfo("showLoading");
            }

            @Override
            public void showError() {
                LoginUtils.logInfo("showError");
                try {
                    int position = getPosition();
                    if (mCallback != null) {
                        mCallback.onDataReady(position, SameStoreRecommendSectionModel.this);
                    }
                    if(extraCallback != null) {
                        extraCallback.onDataReady(position, SameStoreRecommendSectionModel.this);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Keeps a single extra listener, and a second call replaces the first; it is separate from
     * mCallback, so the holder's setCallback never overwrites it.
     */
    public void addCallback(Callback extraCallback) {
        this.extraCallback = extraCallback;
    }

    public interface Callback {
        void onDataReady(int sectionPosition, SameStoreRecommendSectionModel sectionModel);
    }
}
