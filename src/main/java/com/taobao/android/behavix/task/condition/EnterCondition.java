/*
 * Counts page entries for the scenes listed in a JSON config with actionType "pv", scoped by its
 * "appSession" value. It then checks that count against the "count" expression through
 * Condition.matchCount. Any other config shape, any other actionType or a missing scene array
 * gives isMatch false.
 */
package com.taobao.android.behavix.task.condition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.VisitCounter;
import com.taobao.android.behavix.behavixswitch.ConfigModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EnterCondition extends Condition {

    public EnterCondition(Serializable config, ConfigModel configModel) {
        super(config, configModel);
    }

    @Override
    public final ConditionResult evaluate() {
        if( this.config instanceof JSONObject){
            JSONObject jsonConfig = (JSONObject) this.config;
            String actionType = jsonConfig.getString("actionType");
            if ("pv".equals(actionType)) {
                JSONArray scenes = jsonConfig.getJSONArray("scene");
                // Only an absent array stops here. An empty array still goes on to the lookup.
                if (scenes == null) {
                    return new ConditionResult();
                }
                List<String> scene = new ArrayList<>();
                for (int i = 0; i < scenes.size(); i++) {
                    scene.add(scenes.getString(i));
                }
                // appSession is null when the key is absent and is passed through unchanged.
                int visitTimes = VisitCounter.getPageEnterTimes(jsonConfig.getString("appSession"), scene);
                boolean match = matchCount(visitTimes, jsonConfig.getString("count"));
                String.format("ENTER visitTimes:%s, match: %s, config:%s", visitTimes, match, this.config.toString());
                return new ConditionResult(match);
            }
        }
        return new ConditionResult();
    }
}
