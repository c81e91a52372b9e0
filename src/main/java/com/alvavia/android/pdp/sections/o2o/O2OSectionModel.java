/*
 * Section model for the O2O block that fills its items either from data already in its raw JSON or
 * from an async request, and then tells the bound view holder through Callback to render again.
 * handleAsyncRequest chooses the path. setDxDataSectionModel merges a response into both the
 * working data and the raw JSON and reports to the inherited callBack. mCallback is replaced on
 * every render, so notifications reach whichever holder rendered the model last.
 */
package com.alvavia.android.pdp.sections.o2o;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class O2OSectionModel extends SectionModel {


    private Callback mCallback;

    public O2OSectionModel(JSONObject oriJSONObject) {
        super(oriJSONObject);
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
     * The async parameters travel as one serialised JSON string under requestParam, not as nested
     * fields.
     */
    @Override
    public Map<String, Object> getReAsyncParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("asyncType", getAsyncType());
        params.put("requestParam", JSON.toJSONString(getAsyncParams()));
        return params;
    }

    @Override
    public void handleAsyncRequest() {
        if (!hasAsyncRequest()) {
            return;
        }
        // An items array counts even when empty, so an empty list stored by an earlier response
        // still skips the network request.
        boolean hasO2OData = oriJSONObject != null && oriJSONObject.getJSONObject("data") != null
                && oriJSONObject.getJSONObject("data").containsKey("items")
                && oriJSONObject.getJSONObject("data").getJSONArray("items") != null;
        if (hasO2OData) {
            getData().put("items", oriJSONObject.getJSONObject("data").getJSONArray("items"));
            // Exceptions from getPosition or the callback are swallowed, so a failure just means
            // no notification is sent.
            try {
                int position = getPosition();
                if (mCallback != null) {
                    mCallback.onDataReady(position, this);
                }
            } catch (Exception e) {
            }
        } else {
            requestData();
        }
    }

    @Override
    public void setDxDataSectionModel(JSONObject dataJsonObj) {
        Objects.toString(dataJsonObj);
        setApiRequestSent(false);
        if (dataJsonObj != null) {
            setLoadAsyncDataSuccess(true);
            JSONObject data = null;
            if (dataJsonObj.containsKey("data")) {
                data = dataJsonObj.getJSONObject("data");
                // An empty data object is treated like a missing one: nothing is merged, but the
                // callback below still fires.
                if (data != null && data.size() <= 0) {
                    data = null;
                }
            }
            if (!CollectionUtils2.isMapEmpty(data)) {
                getData().putAll(data);
                // Merging into the raw data as well lets a later handleAsyncRequest find items
                // there and render without a new request.
                JSONObject oriData = oriJSONObject.getJSONObject("data");
                if (oriData == null) {
                    oriData = new JSONObject();
                    oriJSONObject.put("data", oriData);
                }
                oriData.putAll(data);
            }
            // A non-null response reports onDataLoaded even when nothing was merged; a null
            // response reports showError.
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
     * True only for a non-empty items array; O2OVH does not call it and shows the container
     * whenever its template is found.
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

    public void requestData() {

        requestSectionAsyncData(this, new CallBack() {
            @Override
            public void onDataLoaded(JSONObject dxDataJsonObj) {
                Objects.toString(dxDataJsonObj);
                try {
                    int position = getPosition();
                    if (mCallback != null) {
                        mCallback.onDataReady(position, O2OSectionModel.this);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void showLoading() {
                LoginUtils.logInfo("showLoading");
            }

            // An error still notifies the holder, so it renders again with whatever data the model
            // already holds.
            @Override
            public void showError() {
                Exception e = new Exception();
                LoginUtils.logInfo("showError");
                try {
                    int position = getPosition();
                    if (mCallback != null) {
                        mCallback.onDataReady(position, O2OSectionModel.this);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Only one listener is kept, and each render replaces it with the rendering holder.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    interface Callback {
        void onDataReady(int sectionPosition, O2OSectionModel sectionModel);
    }
}
