/*
 * Wraps an invalid-group node, reading its icon, invalid icon, tip and title strings straight from
 * the component fields and turning the "operations" array into GroupOperate objects. The
 * constructor goes through reload, so the operations list is parsed as soon as data arrives and
 * again on every later reload. getOperates returns that cached list and parses it again only while
 * it is still null.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.GroupOperate;

import java.util.ArrayList;
import java.util.List;

public class InvalidGroupComponent extends Component {

    private List<GroupOperate> operates;

    public InvalidGroupComponent(JSONObject data) {
        reload(data);
    }

    /**
     * Returns null when the key is missing or its array is null, and an empty list for an empty
     * array. Otherwise each element becomes one GroupOperate, in array order.
     */
    private ArrayList parseOperates() {
        if (fields.containsKey("operations")) {
            JSONArray operations = fields.getJSONArray("operations");
            if (operations != null) {
                ArrayList<GroupOperate> operates = new ArrayList<>();
                for (int i = 0; i < operations.size(); i++) {
                    operates.add(new GroupOperate(operations.getJSONObject(i)));
                }
                return operates;
            }
        }
        return null;
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getInvalidIcon() {
        return getString("invalidIcon");
    }

    public String getInvalidTip() {
        return getString("invalidTip");
    }

    public List<GroupOperate> getOperates() {
        // When the fields have no operations, the cache stays null, so every call parses again and
        // still returns null.
        if (operates == null) {
            operates = parseOperates();
        }
        return operates;
    }

    public String getTitle() {
        return getString("title");
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Parsed after super.reload so the cached list follows the new data rather than the old.
        operates = parseOperates();
    }
}
