package com.alvavia.android.payment.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * The root of the payment pages; it carries the page title shown in the header.
 */
public class RootComponent extends Component {
    public RootComponent(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        // Null when the component has no fields or no title.
        return fields == null ? null : fields.getString("title");
    }

    public void setTitle(String title) {
        // Without fields the title is dropped, not stored.
        if (fields != null) {
            fields.put("title", title);
        }
    }
}
