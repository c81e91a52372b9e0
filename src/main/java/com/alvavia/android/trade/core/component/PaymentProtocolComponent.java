package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment terms line of checkout: text segments, some of them links, joined into one text.
 */
public class PaymentProtocolComponent extends Component {
    private List<ProtocolData> protocolDataList;

    public PaymentProtocolComponent(JSONObject data) {
        super(data);
    }

    /** The segments of fields.protocols, in order; null when there are none. */
    public List<ProtocolData> getProtocolDataList() {
        // Parsed once and cached. A missing array leaves the cache null, so it is tried again on
        // every call; an empty array caches an empty list.
        if (protocolDataList == null && fields != null) {
            JSONArray array = fields.getJSONArray("protocols");
            if (array != null) {
                List<ProtocolData> list = new ArrayList<ProtocolData>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Null entries of the array are skipped, so list positions may not match array
                    // indexes.
                    if (item != null) {
                        list.add(new ProtocolData(item.getString("text"), item.getString("linkUrl")));
                    }
                }
                protocolDataList = list;
            }
        }
        return protocolDataList;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // Drops the cache so the next call parses the reloaded fields.
        protocolDataList = null;
    }

    /** One text segment; a non-empty linkUrl makes it a link. */
    public static class ProtocolData {
        public String text;
        public String linkUrl;

        public ProtocolData(String text, String linkUrl) {
            this.text = text;
            this.linkUrl = linkUrl;
        }
    }
}
