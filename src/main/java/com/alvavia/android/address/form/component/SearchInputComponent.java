/*
 * Input component that can fetch suggestions as the user types. Searching is enabled only when
 * fields carry a "requestConfig" object with a non-empty "api", needTriggerSearch throttles how
 * often a search may start, and search-plus results are stored back into fields as "divisions" and
 * "postCode".
 */
package com.alvavia.android.address.form.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.search.RequestConfig;

public class SearchInputComponent extends DefaultInputComponent {

    private RequestConfig requestConfig;
    /**
     * Time of the last accepted search, starting at 0 so the first check passes.
     */
    private long lastTriggerTime = 0;

    public SearchInputComponent(JSONObject object) {
        super(object);
        JSONObject requestObject = fields.getJSONObject("requestConfig");
        // Without a usable api the config stays null and isEnableSearch reports false.
        if (requestObject != null && !TextUtils.isEmpty(requestObject.getString("api"))) {
            this.requestConfig = new RequestConfig(requestObject);
        } else {
            this.requestConfig = null;
        }
    }

    public JSONObject getRequestParams() {
        return this.fields.getJSONObject("requestParams");
    }

    public int getSearchTriggerLength() {
        return getInt("searchTriggerLength", 1);
    }

    public boolean isEnableSearch() {
        return requestConfig != null;
    }

    public boolean isLab() {
        return TextUtils.equals("true", getString("lab"));
    }

    public int getThrottleMs() {
        return getInt("throttleMs", 1000);
    }

    /**
     * Returns true and records the time only when more than throttleMs have passed since the last
     * accepted call; refused calls do not move the window. With the default 1000, after a search
     * at 5000 a call at 5800 returns false and one at 6001 returns true.
     */
    public boolean needTriggerSearch() {
        long curTime = System.currentTimeMillis();
        int throttleTime = getThrottleMs();
        if (curTime - lastTriggerTime > throttleTime) {
            lastTriggerTime = curTime;
            return true;
        }
        return false;
    }

    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    public String getDropListItemIcon() {
        return getString("dropListItemIcon");
    }

    public String getEmptyMessage() {
        return getString("emptyMessage");
    }

    public void putSearchPlusResult(JSONArray jsonArray, String postcode) {
        this.fields.put("divisions", jsonArray);
        this.fields.put("postCode", postcode);
    }

    public JSONObject getSearchPlus() {
        JSONArray jsonArray = this.fields.getJSONArray("searchPlus");
        // Only the first searchPlus entry is used; the result is null when the array is missing or
        // empty.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return null;
        }
        return jsonArray.getJSONObject(0);
    }
}
