/*
 * Wraps a recommendation section's raw JSON so the provider can read its async request parameters
 * without the page number and keep a loaded flag inside that same JSON. The flag lets binding pass
 * the parameters on only once per model.
 */
package com.alvavia.android.pdp.sections.jfy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.Map;

public class RecommendSectionModel extends SectionModel {


    public RecommendSectionModel(JSONObject oriJSONObject) {
        super(oriJSONObject);
    }

    @Override
    public String getAsyncKey() {
        return "asyncCompDTO";
    }

    public JSONObject getRecommendParams() {
        Map<String, Object> map = getAsyncParams();
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(map));
        // The map goes through a JSON string and back, so the result is a new object and removing
        // pageNum leaves the model's own parameters untouched; a null parse result is returned as
        // is.
        if (jsonObject != null && jsonObject.containsKey("pageNum")) {
            jsonObject.remove("pageNum");
        }
        return jsonObject;
    }
    /**
     * Returns false when the flag is absent or when reading it throws.
     */
    public boolean hasLoaded() {
        try {
            if (oriJSONObject.containsKey("loaded")) {
                return oriJSONObject.getBoolean("loaded");
            }
        } catch (Exception e) {}
        return false;
    }

    public void updateLoadedStatus(boolean hasLoaded) {
        try {
            oriJSONObject.put("loaded", hasLoaded);
        } catch (Exception e) {}
    }
}
