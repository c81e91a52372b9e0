/*
 * Looks up the current status of several live rooms in one call and returns each room's status
 * JSON keyed by its liveUuid. FansPresenterImpl uses it with a single uuid to refresh roomStatus
 * and the stream status before binding the view.
 */
package com.zalnotra.live.fans.mtop;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.common.BaseMtopDataRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStatusRequest extends BaseMtopDataRequest<Map<String,JSONObject>> {
    private List<String> liveUuids;
    public LiveStatusRequest(List<String> liveUuids,ResponseListener<Map<String,JSONObject>> listener) {
        super(listener);
        this.liveUuids = liveUuids;
    }

    @Override
    protected void addApiParams(JSONObject params) {
        // The uuids go out as the text of a JSON array, so a and b are sent as the string
        // ["a","b"] rather than as a nested array.
        JSONArray array = new JSONArray();
        for (String liveUuid :
                liveUuids) {
            array.add(liveUuid);
        }
        params.put("liveUuids", array.toString());
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.query.status";
    }


    @Nullable
    @Override
    protected  Map<String,JSONObject>  parseResponse(JSONObject jsonObject) {
        // An absent data key gives an empty map; if two entries share a liveUuid, the later one
        // replaces the earlier.
        Map<String,JSONObject> map = new HashMap<>();
        if(jsonObject.containsKey("data")){
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0, n = array.size(); i < n; i++) {
                JSONObject obj = array.getJSONObject(i);
                map.put(obj.getString("liveUuid"), obj);
            }
        }
        return map;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean isSessionSensitive() {
        return false;
    }

}
