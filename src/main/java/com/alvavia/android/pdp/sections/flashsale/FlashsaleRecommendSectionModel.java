package com.alvavia.android.pdp.sections.flashsale;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.Map;

/**
 * Section model for flash sale recommendations that always reports an async request and keeps the
 * fetched items in both its data and oriJSONObject's "data" object. handleAsyncRequest reuses
 * items already present in oriJSONObject and notifies the registered Callback; otherwise
 * requestData fetches through requestSectionAsyncData. getReAsyncParams reads appId from the
 * request params, and setDxDataSectionModel uses that appId as a key into the response. The
 * Callback gets onSectionUpdated after cached use, a load or an error.
 */
public class FlashsaleRecommendSectionModel extends SectionModel {
  /**
   * Stays null until a view holder registers through setCallback; while it is null, updates are
   * silently skipped.
   */
  private Callback mCallback;
  /**
   * Null until getReAsyncParams runs, which resets it to "" and then fills it from the params;
   * setDxDataSectionModel uses it as a path key.
   */
  private String appId;

  public FlashsaleRecommendSectionModel(JSONObject data) {
    super(data);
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
   * True only when data holds a non-empty "items" array; the view holder uses this to show or hide
   * the container.
   */
  public boolean hasItems() {
    boolean hasItems = false;
    if (getData() != null && getData().containsKey("items")) {
      JSONArray items = getData().getJSONArray("items");
      if (items != null && items.size() > 0) {
        hasItems = true;
      }
    }
    return hasItems;
  }

  @Override
  public void handleAsyncRequest() {
    if (!hasAsyncRequest())
      return;
    // An items array that is present but empty still counts as cached, so no request is made.
    boolean useLocalCache = oriJSONObject != null
            && oriJSONObject.getJSONObject("data") != null
            && oriJSONObject.getJSONObject("data").containsKey("items")
            && oriJSONObject.getJSONObject("data").getJSONArray("items") != null;
    if (useLocalCache) {
      // Copies the cached items into the live data that the view renders.
      getData().put("items", oriJSONObject.getJSONObject("data").getJSONArray("items"));
      try {
        // Errors from getPosition or the callback are logged, not thrown.
        int rType = getPosition();
        Callback callback = mCallback;
        if (callback != null) {
          callback.onSectionUpdated(rType, this);
        }
      } catch (Exception e) {
        MrvLogger.reportTryCatch("pdp", "FlashsaleRecommendSectionModel.notifyUI", e.getMessage());
      }
    } else {
      requestData();
    }
  }

  @Override
  public Map<String, Object> getReAsyncParams() {
    // The "params" value is turned into a string and parsed as JSON to find "appId"; a missing
    // map, a missing key or an empty value leaves appId as "".
    Map map = getAsyncParams();
    appId = "";
    if (!CollectionUtils2.isMapEmpty(map)){
      if (map.containsKey("params")){
        String str = (String) SafeJsonUtil.getValueFromJson(String.valueOf(map.get("params")), "appId");
        if (!TextUtils.isEmpty(str)) {
          appId = str;
        }
      }
    }
    return getAsyncParams();
  }

  @Override
  public void setDxDataSectionModel(JSONObject dxDataSectionModel) {
    setApiRequestSent(false);
    if (dxDataSectionModel != null) {
      setLoadAsyncDataSuccess(true);

      JSONArray array = null;
      // Reads resultValue → appId → data and takes "items" from the first element. For appId "x":
      // {"resultValue":{"x":{"data":[{"items":[...]}]}}}.
      JSONArray value = SafeJsonUtil.getValue(dxDataSectionModel, JSONArray.class, "resultValue", appId, "data");
      if (value != null && value.size() > 0) {
        JSONObject jsonObject = value.getJSONObject(0);
        if (jsonObject != null) {
          array = SafeJsonUtil.getValue(jsonObject, JSONArray.class, "items");
        }
      }
      // A missing or empty array keeps the current items, yet the load is still reported as a
      // success.
      if (!CollectionUtils2.isListEmpty(array)) {
        getData().put("items", array);
        // Mirrors the items into oriJSONObject so a later handleAsyncRequest finds them as cache.
        JSONObject oriData = oriJSONObject.getJSONObject("data");
        if (oriData == null) {
          oriData = new JSONObject();
          oriJSONObject.put("data", oriData);
        }
        oriData.put("items", array);
      }

      // callBack is the inherited SectionModel field, separate from mCallback.
      if (callBack != null) {
        callBack.onDataLoaded(dxDataSectionModel);
      }
    } else {
      if (callBack != null) {
        callBack.showError();
      }
    }
  }

  /**
   * showError and onDataLoaded both notify mCallback, so the view re-renders with whatever data
   * the model holds at that point.
   */
  public void requestData() {
    requestSectionAsyncData(this, new SectionModel.CallBack() {
      @Override
      public void showLoading() {
        MrvLogger.logDebug("FlashsaleRecommendSectionModel","showLoading");
      }

      @Override
      public void showError() {
        MrvLogger.logDebug("FlashsaleRecommendSectionModel","showError");
        try {
          int rType = getPosition();
          Callback callback = mCallback;
          if (callback != null) {
            callback.onSectionUpdated(rType, FlashsaleRecommendSectionModel.this);
          }
        } catch (Exception e) {
          MrvLogger.reportTryCatch("pdp", "FlashsaleRecommendSectionModel.notifyUI", e.getMessage());
        }
      }

      @Override
      public void onDataLoaded(JSONObject data) {
        try {
          int rType = getPosition();
          Callback callback = mCallback;
          if (callback != null) {
            callback.onSectionUpdated(rType, FlashsaleRecommendSectionModel.this);
          }
        } catch (Exception e) {
          MrvLogger.reportTryCatch("pdp", "FlashsaleRecommendSectionModel.notifyUI", e.getMessage());
        }
      }
    });
  }

  public void setCallback(Callback c) {
    this.mCallback = c;
  }

  public interface Callback {
    void onSectionUpdated(int rType, FlashsaleRecommendSectionModel sectionModel);
  }
}
