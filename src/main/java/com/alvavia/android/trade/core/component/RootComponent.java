package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * The root of the cart and checkout pages: the page title, the item count shown beside it and
 * the business unit code of the current cart tab.
 */
public class RootComponent extends Component {
    public RootComponent(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        return fields == null ? null : fields.getString("title");
    }

    /** The item count, 0 when absent or not a number. */
    public int getCount() {
        if (fields == null) {
            return 0;
        }
        // getIntValue returns 0 for a missing key. The catch covers values that fastjson cannot
        // convert to an int.
        try {
            return fields.getIntValue("count");
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public String getCurrentBuCode() {
        return fields == null ? null : fields.getString("currentBuCode");
    }
}
