package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * The title bar of checkout (tag arise_biz_checkout_new_title), built from the page root's
 * title or the default toolbar title.
 */
public class TitleComponent extends Component {
    public TitleComponent(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        // Null when there are no fields or no title.
        return fields == null ? null : fields.getString("title");
    }
}
