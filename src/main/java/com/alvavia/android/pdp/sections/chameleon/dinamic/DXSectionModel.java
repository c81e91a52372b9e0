/*
 * Wraps one page section's JSON for DinamicX rendering: its template block, its async request
 * settings and the data the template binds to. The async settings are read lazily from the "async"
 * object and cached once found. When api, version and type are all non-empty, the bound data is
 * whatever setDxDataSectionModel stored rather than getData(). requestDxData keeps the callback
 * that the response and error handlers later notify.
 */
package com.alvavia.android.pdp.sections.chameleon.dinamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.DxAsyncModel;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.HashMap;
import java.util.Map;

public class DXSectionModel extends SectionModel {



    /**
     * Notified by requestDxData (showLoading), setDxDataSectionModel (onDataLoaded or showError)
     * and onDxDataError (showError).
     */
    public interface DataCallback {
        void onDataLoaded();

        void showLoading();

        void showError();
    }

    public static String EXPOSUREINFO = "exposureInfo";

    public Map<String, Object> requestParam;

    public String asyncType;

    public String api;

    public String apiVersion;

    public String dxType;

    public static String RATINGREIVEWS = "ratingsreviews";
    /**
     * Stays -1 until a template url is found, and -1 makes getDxViewType retry the lookup on each
     * call.
     */
    private int dxViewType = -1;

    private JSONObject dinamicXjsonObject;

    private JSONObject templatejsonObject;

    private DxAsyncModel dxAsyncModel;

    /**
     * Set true only by setDxDataSectionModel after a response with a "data" key; nothing here
     * resets it to false.
     */
    public boolean isLoadAsyncDataSuccess = false;
    /**
     * True from requestDxData, when position is non-negative, until a response or error arrives.
     */
    private boolean apiRequestSent;

    private DataCallback callBack;

    public DXSectionModel(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getAsyncType() {
        // Cached only once a non-null value is found, so without an "async" object this lookup
        // repeats on every call; getApi, getAsyncParams and getApiVersion work the same way.
        if (asyncType == null) {
            if (getDxAsyncModel() != null) {
                asyncType = getDxAsyncModel().asyncType;
            }
        }
        return asyncType;
    }

    @Override
    public Map<String, Object> getReAsyncParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("asyncType", getAsyncType());
        map.put("requestParam", getAsyncParams());
        return map;
    }


    @Override
    public Map<String, Object> getAsyncParams() {
        if (requestParam == null) {
            if (getDxAsyncModel() != null) {
                requestParam = getDxAsyncModel().requestParam;
            }
        }
        return requestParam;
    }

    @Override
    public String getApi() {
        if (api == null) {
            if (getDxAsyncModel() != null) {
                api = getDxAsyncModel().api;
            }
        }
        return api;
    }

    public String getDxType() {
        // Uses isEmpty rather than a null check, so an empty dxType is read again on the next
        // call.
        if (TextUtils.isEmpty(dxType)) {
            if (oriJSONObject.containsKey("dxType")) {
                dxType = oriJSONObject.getString("dxType");
            }
        }
        return dxType;
    }

    @Override
    public String getApiVersion() {
        if (apiVersion == null) {
            if (getDxAsyncModel() != null) {
                apiVersion = getDxAsyncModel().v;
            }
        }
        return apiVersion;
    }

    public JSONObject getTemplatejsonObject() {
        if (templatejsonObject == null) {
            if (oriJSONObject != null && oriJSONObject.containsKey("template")) {
                templatejsonObject = oriJSONObject.getJSONObject("template");
            }
        }
        return templatejsonObject;
    }


    public void setDinamicXjsonObject(JSONObject dinamicXjsonObject) {
        this.dinamicXjsonObject = dinamicXjsonObject;
    }


    /**
     * With complete async settings this is the value stored by setDxDataSectionModel, which is
     * null until a response arrives.
     */
    public JSONObject getDxData() {
        if (!isHasAsyncApiData()) {
            return getData();
        }
        return dinamicXjsonObject;
    }


    @Override
    public DxAsyncModel getDxAsyncModel() {
        if (dxAsyncModel == null) {
            dxAsyncModel = getObject("async", DxAsyncModel.class);
        }
        return dxAsyncModel;
    }

    //是否接入DX接口了
    @Override
    public boolean isHasAsyncApiData() {
        // Needs all three values: api and version set but asyncType empty gives false, so
        // getDxData falls back to getData().
        return !TextUtils.isEmpty(getApi()) && !TextUtils.isEmpty(getApiVersion()) && !TextUtils.isEmpty(
                getAsyncType());
    }


    @Override
    public boolean isLoadAsyncDataSuccess() {
        return isLoadAsyncDataSuccess;
    }

    public int getDxViewType() {
        if (dxViewType < 0) {
            JSONObject templateJson = getTemplatejsonObject();
            if (templateJson != null && templateJson.containsKey("url")) {
                // The url's hash, made non-negative, is the view type, so sections sharing a
                // template url share a type; a hash of -7 gives 7.
                int hash = templateJson.getString("url").hashCode();
                dxViewType = Math.abs(hash);
            }
        }
        return dxViewType;
    }

    public JSONObject getDinamicXjsonObject() {
        // The data is always taken from getDxData.
        dinamicXjsonObject = getDxData();
        templatejsonObject = getTemplatejsonObject();
        if (dinamicXjsonObject != null) {
            if (templatejsonObject != null) {
                // The object from getDxData is changed in place: it gains a "template" key and,
                // below, the style's top-level keys.
                dinamicXjsonObject.put("template", templatejsonObject);
            }
        }

        // getDxData can return null, so the style is merged only when there is data.
        if (dinamicXjsonObject != null && !dinamicXjsonObject.containsKey("style")) {
            // Style keys are copied to the top level of the data, not under "style".
            JSONObject styleObj = getOriJSONObject().getJSONObject("style");
            if (styleObj != null) {
                dinamicXjsonObject.putAll(styleObj);
            }
        }

        return dinamicXjsonObject;
    }

    public JSONObject getDinamicTemplatejsonObject() {
        // Always non-null, and empty when there is no template; the {"template": ...} wrapper is
        // the shape DinamicXutils.buildTemplateItem reads.
        JSONObject jsonObject = new JSONObject();
        templatejsonObject = getTemplatejsonObject();
        if (templatejsonObject != null) {
            jsonObject.put("template", templatejsonObject);
        }
        return jsonObject;
    }

    public void requestDxData(DataCallback callBack) {
        this.callBack = callBack;

        // Only a non-negative position shows loading and marks the request as sent; no request is
        // issued here.
        if (position >= 0) {
            callBack.showLoading();
            apiRequestSent = true;
        }
    }

    @Override
    public void setDxDataSectionModel(JSONObject response) {
        apiRequestSent = false;
        if (response != null && response.containsKey("data")) {
            JSONObject jo = response.getObject("data", JSONObject.class);
            setDinamicXjsonObject(jo);
            isLoadAsyncDataSuccess = true;
            if (callBack != null) {
                JSONObject exposureInfo = response.getObject(EXPOSUREINFO, JSONObject.class);
                callBack.onDataLoaded();
            }
        } else {
            // A null response or one without "data" counts as a failure, and
            // isLoadAsyncDataSuccess keeps its previous value.
            if (callBack != null) {
                callBack.showError();
            }
        }

    }

    @Override
    public void onDxDataError() {
        apiRequestSent = false;
        if (callBack != null) {
            callBack.showError();
        }
    }

    @Override
    public boolean isApiRequestSent() {
        return apiRequestSent;
    }
}
