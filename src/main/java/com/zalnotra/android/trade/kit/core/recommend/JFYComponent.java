/*
 * Builds a Component whose backing JSON holds a tag, an id built from the scene's biz_id and an
 * empty fields object, and keeps a Scene and a refresh flag beside it. Callers add entries under
 * fields.jfyExtraParams with putExtraParam and read them back with getExtraParams. A refresh is
 * asked for either through setRefresh or by a true "refresh" extra param, and the recommend
 * adapter consumes and clears both.
 */
package com.zalnotra.android.trade.kit.core.recommend;

import android.taobao.windvane.util.k_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.constant.Scene;

public class JFYComponent extends Component {
    public static final String JFY_TAG = "JFY_NATIVE";
    public static final String JFY_EXTRA_PARAMS = "jfyExtraParams";
    public static final String JFY_REFRESH = "refresh";
    private boolean refresh = false;
    private Scene scene;

    /**
     * Runs before the Component constructor, so it cannot use instance state; scene must be
     * non-null because its biz_id goes into the id.
     */
    public static JSONObject getDefaultJSONObject(Scene scene) {
        JSONObject jsonObject = k_2.a("tag", JFY_TAG);
        String id = com.ali.ha.fulltrace.a_2.a(JFY_TAG).append(scene.biz_id).toString();
        jsonObject.put("id", id);
        jsonObject.put("fields", new JSONObject());
        return jsonObject;
    }

    public JFYComponent(Scene scene) {
        super(getDefaultJSONObject(scene));
        this.scene = scene;
    }

    public JSONObject getExtraParams() {
        return getFields().getJSONObject(JFY_EXTRA_PARAMS);
    }

    public boolean getRefresh() {
        return refresh;
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Merges one entry into fields.jfyExtraParams, creating the inner object when it is absent,
     * and returns this so calls can chain; a repeated key overwrites the earlier value.
     */
    public JFYComponent putExtraParam(String key, Object value) {
        JSONObject fields = data.getJSONObject("fields");
        if (!data.containsKey("fields")) {
            data.put("fields", new JSONObject());
        }

        JSONObject extraParams = fields.getJSONObject(JFY_EXTRA_PARAMS);
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        extraParams.put(key, value);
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
