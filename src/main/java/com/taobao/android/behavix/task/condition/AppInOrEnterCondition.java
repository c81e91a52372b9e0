/*
 * Chooses a count check from the JSON config's actionType. "appIn" compares the app-launch count
 * with the "count" expression. "pv" counts page entries for the listed scenes within the given
 * appSession and compares that count instead. Both paths use Condition.matchCount, and any other
 * shape gives a non-matching result.
 */
package com.taobao.android.behavix.task.condition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.VisitCounter;
import com.taobao.android.behavix.behavixswitch.ConfigModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AppInOrEnterCondition extends Condition {

    public AppInOrEnterCondition(Serializable config, ConfigModel configModel) {
        super(config, configModel);
    }

    @Override
    public final ConditionResult evaluate() {

        if (this.config instanceof JSONObject) {
            JSONObject jsonConfig = (JSONObject) this.config;
            String actionType = jsonConfig.getString("actionType");
            if ("appIn".equals(actionType)) {
                int visitTimes = VisitCounter.getAppInTimes();
                boolean match = matchCount(visitTimes, jsonConfig.getString("count"));
                String.format("APP_IN visitTimes:%s, match: %s", visitTimes, match);
                return new ConditionResult(match);
            } else if ("pv".equals(actionType)) {
                JSONArray scenes = jsonConfig.getJSONArray("scene");
                // A missing scene array ends evaluation with isMatch false, even when count would
                // accept zero.
                if (scenes == null) {
                    return new ConditionResult();
                }
                // Copies the JSON scene entries into a plain list, because getPageEnterTimes takes
                // a List of strings.
                List<String> scene = new ArrayList<>();
                for (int i = 0; i < scenes.size(); i++) {
                    scene.add(scenes.getString(i));
                }
                int visitTimes = VisitCounter.getPageEnterTimes(jsonConfig.getString("appSession"), scene);
                boolean match = matchCount(visitTimes, jsonConfig.getString("count"));
                String.format("ENTER visitTimes:%s, match: %s, config:%s", visitTimes, match, this.config.toString());
                return new ConditionResult(match);
            }

        }

        // Reached for a non-JSON config or for an actionType other than "appIn" or "pv", including
        // null.
        return new ConditionResult();
    }
}
