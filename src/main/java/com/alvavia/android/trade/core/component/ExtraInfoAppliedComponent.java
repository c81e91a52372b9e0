package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * A row of extra applied information in the cart or checkout: an icon and a title.
 */
public class ExtraInfoAppliedComponent extends Component {
    public ExtraInfoAppliedComponent(JSONObject data) {
        super(data);
    }

    public String getIcon() {
        // Null when the component has no fields or the key is absent.
        return fields == null ? null : fields.getString("icon");
    }

    public String getTitle() {
        return fields == null ? null : fields.getString("title");
    }
}
