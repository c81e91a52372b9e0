/*
 * Exposes the order summary entries, parsed into SummaryItem objects from the summarys array in
 * the component fields. The parsed list is cached, and reload parses it again.
 */
package com.alvavia.android.payment.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.mode.entity.SummaryItem;

import java.util.List;

/**
 * 订单摘要项
 */
public class OrderSummaryComponent extends Component {
    private static final long serialVersionUID = -307315198721354665L;

    private List<SummaryItem> summaryItems;

    public List<SummaryItem> getSummaryItems() {
        // Parses lazily. When the summarys key is absent the cache stays null, so every later call
        // repeats the lookup.
        if(summaryItems == null) summaryItems = fields.containsKey("summarys") ? getList("summarys", SummaryItem.class) : null;
        return summaryItems;
    }

    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
        // Re-parses at once so the cached list matches the fields that were just loaded, instead
        // of the old ones.
        summaryItems = this.fields.containsKey("summarys") ? getList("summarys", SummaryItem.class) : null;
    }

    public OrderSummaryComponent(JSONObject fields) {
        super(fields);
    }
}
