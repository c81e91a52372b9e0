/*
 * Specialises the component for a recommendation block tied to a Scene, with a refresh flag and
 * extra request parameters stored under fields.jfyExtraParams. The Scene constructor builds
 * default JSON that includes an id derived from the scene's biz_id and an empty fields object,
 * then keeps the scene. putExtraParam adds entries to the component's data and returns the
 * component, so calls can chain.
 */
package com.zaldelio.android.silkroad.core.component;

import android.taobao.windvane.util.k_2;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.constant.Scene;

public class SilkRoadJFYComponent extends SilkRoadComponent {
    public static final String JFY_TAG = "JFY_NATIVE";
    public static final String JFY_REFRESH = "refresh";
    public static final String JFY_EXTRA_PARAMS = "jfyExtraParams";

    private boolean refresh = false;
    private Scene scene;

    public SilkRoadJFYComponent(JSONObject component) {
        super(component);
    }

    public SilkRoadJFYComponent(Scene scene) {
        // getDefaultJSONObject runs before the super constructor and reads scene.biz_id, so scene
        // must be non-null; the scene field is assigned only after super returns.
        super(getDefaultJSONObject(scene));
        this.scene = scene;
    }

    public static JSONObject getDefaultJSONObject(Scene scene) {
        JSONObject jsonObject = k_2.a("tag", JFY_TAG);
        jsonObject.put("id", a_2.a("JFY_NATIVE").append(scene.biz_id).toString());
        // The empty fields object gives putExtraParam a place to add extra params without creating
        // one.
        jsonObject.put("fields", new JSONObject());
        return jsonObject;
    }

    public JSONObject getExtraParams() {
        // Reads jfyExtraParams from the inherited fields object, while putExtraParam writes that
        // key into data's "fields" entry.
        return getFields().getJSONObject(JFY_EXTRA_PARAMS);
    }

    public boolean getRefresh() {
        return refresh;
    }

    public Scene getScene() {
        return scene;
    }

    public SilkRoadJFYComponent putExtraParam(String key, Object value) {
        JSONObject fields = data.getJSONObject("fields");
        // When data has no "fields" key, a new object is created and attached so the params have
        // somewhere to go.
        if (!data.containsKey("fields")) {
            fields = new JSONObject();
            data.put("fields", fields);
        }

        JSONObject extraParams = fields.getJSONObject(JFY_EXTRA_PARAMS);
        // The first call creates the map and later calls add to it; a repeated key overwrites.
        // Example: putExtraParam("a", 1) then putExtraParam("a", 2) leaves {"a": 2}.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        extraParams.put(key, value);
        // Both levels are written back so that any newly created objects are attached; for
        // existing ones these puts store the same objects again.
        fields.put(JFY_EXTRA_PARAMS, extraParams);
        data.put("fields", fields);

        return this;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
