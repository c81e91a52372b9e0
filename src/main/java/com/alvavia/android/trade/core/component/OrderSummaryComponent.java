/*
 * Keeps the order summary rows as a cached list of SummaryItem objects built from the "summarys"
 * key. Each setter edits one cached row and then serializes the whole list back into "summarys" as
 * a JSON string, so the fields follow the in-memory edit. reload rebuilds the cache from the new
 * data.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.mode.entity.SummaryItem;

import java.util.List;

public class OrderSummaryComponent extends Component {

    private static final long serialVersionUID = -307315198721354665L;
    private List<SummaryItem> summaryItems;


    public OrderSummaryComponent(JSONObject data) {
        super(data);
    }

    /**
     * Stays null when the key is absent, so the lookup runs again on later calls.
     */
    public List<SummaryItem> getSummaryItems() {
        if (summaryItems == null) {
            summaryItems = fields.containsKey("summarys") ?
                    getList("summarys", SummaryItem.class) : null;
        }

        return summaryItems;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        summaryItems = fields.containsKey("summarys") ?
                getList("summarys", SummaryItem.class) : null;
    }

    /**
     * Acts only when index i exists; with three rows, i = 3 changes nothing and writes nothing
     * back.
     */
    public void setItemSwitched(int i, boolean switched) {
        List<SummaryItem> summaryItems = getSummaryItems();
        if (summaryItems != null && summaryItems.size() > i) {
            summaryItems.get(i).switched = switched;
            fields.put("summarys", JSON.toJSONString(summaryItems));
        }
    }

    /**
     * Unlike setItemSwitched, writes the list back into the fields even when the index is out of
     * range.
     */
    public void setStripeCoinsData(JSONObject data, int i) {
        List<SummaryItem> summaryItems = getSummaryItems();
        if (null != summaryItems && summaryItems.size() > i) {
            summaryItems.get(i).stripeTabVO = data;
        }
        fields.put("summarys", JSON.toJSONString(summaryItems));
    }

    /**
     * Changes a row only when the index exists and that row has a voucherAppliedVO object.
     */
    public void setVoucherAppliedData(AppliedDetails appliedDetails, int index) {
        List<SummaryItem> summaryItems = getSummaryItems();
        if (summaryItems != null && summaryItems.size() > index &&
                summaryItems.get(index).voucherAppliedVO != null) {
            summaryItems.get(index).voucherAppliedVO.put("appliedDetails", appliedDetails);
        }
        fields.put("summarys", JSON.toJSONString(summaryItems));
    }

    /**
     * Two-level form: index1 picks the summary row and index2 picks an entry in its groupItems.
     * That entry's voucherAppliedVO receives the applied details.
     */
    public void setVoucherAppliedData(AppliedDetails appliedDetails, int index1, int index2) {
        List<SummaryItem> summaryItems = getSummaryItems();
        if (summaryItems != null && summaryItems.size() > index1 &&
                summaryItems.get(index1).groupItems != null) {
            JSONArray groupItems = summaryItems.get(index1).groupItems;
            if (groupItems.size() > index2) {
                ((JSONObject) groupItems.get(index2))
                        .getJSONObject("voucherAppliedVO")
                        .put("appliedDetails", appliedDetails);
            }
        }
        fields.put("summarys", JSON.toJSONString(summaryItems));
    }

}
