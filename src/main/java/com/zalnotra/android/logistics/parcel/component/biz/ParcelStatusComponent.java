package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Component for the status of a parcel: a title, the status text and an optional info line.
 */
public class ParcelStatusComponent extends Component {

    /**
     * The getters read their values from the data loaded here, one key each.
     */
    public ParcelStatusComponent(JSONObject data) {
        reload(data);
    }

    public String getTitle() {
        return getString("title");
    }

    public String getStatus() {
        return getString("status");
    }

    public String getInfo() {
        return getString("info");
    }
}
