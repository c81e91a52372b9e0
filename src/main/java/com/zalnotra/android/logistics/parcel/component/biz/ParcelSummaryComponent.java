/*
 * Summarises a parcel with a title, an item count, an items text and a total, plus two FeeItem
 * lists. reload, run by the constructor, parses the "fee" list and the "saved" list from the data.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.FeeItem;

import java.util.List;

public class ParcelSummaryComponent extends Component {

    private List<FeeItem> feeList;
    private List<FeeItem> savedFee;

    public ParcelSummaryComponent(JSONObject data) {
        reload(data);
    }

    public String getTitle() {
        return getString("title");
    }

    /**
     * Reads the count from the "items" key and passes 0 as its default.
     */
    public int getItemCount() {
        return getInt("items", 0);
    }

    public String getItemsText() {
        return getString("itemsText");
    }

    public String getTotal() {
        return getString("total");
    }

    /**
     * Unlike getSavedFee, this never reparses, so it stays null until a reload sees a "fee" key.
     */
    public List<FeeItem> getFeeList() {
        return feeList;
    }

    public List<FeeItem> getSavedFee() {
        if (savedFee == null) {
            savedFee = fields.containsKey("saved") ? getList("saved", FeeItem.class) : null;
        }
        return savedFee;
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        feeList = fields.containsKey("fee") ? getList("fee", FeeItem.class) : null;
        savedFee = fields.containsKey("saved") ? getList("saved", FeeItem.class) : null;
    }

}
