/*
 * Wraps an order-list component's JSON fields and exposes its tab list, selected tab id, buyer id,
 * search and advertisement flags and an optional confirm dialog. The tab list is parsed from the
 * "tabs" field and cached until reload replaces the data.
 */
package com.zalnotra.android.order_manager.orderlist.component;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class LazOMOrderListComponent extends Component {

    private List<Tab> tabList;

    public LazOMOrderListComponent(JSONObject data) {
        super(data);
    }

    public List<Tab> getTabList() {
        // The tabs are parsed on the first call; when the key is absent the cache stays null, so
        // the check repeats on every call.
        if (tabList == null) {
            tabList = fields.containsKey("tabs") ? getList("tabs", Tab.class) : null;
        }
        return tabList;
    }

    public String getBuyerId() {
        return getString("buyerId");
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // The tabs are parsed again at once so the cache never holds tabs from the previous data.
        this.tabList = fields.containsKey("tabs") ? getList("tabs", Tab.class) : null;
    }

    public JSONObject getConfirmDialog() {
        return fields.containsKey("confirmDialog") ? f_2.k(fields,"confirmDialog") : null;
    }

    public String getSearchPlaceHolder() {
        return getString("searchPlaceHolder");
    }

    public String getSelectId() {
        return getString("selected");
    }

    public boolean isShowAdvertisement() {
        return getBoolean("showAdvertisement", false);
    }

    public boolean isSupportSearch() {
        return getBoolean("supportSearch", false);
    }

    public void setSelect(String id) {
        // An empty or null id leaves the current selection unchanged.
        if (! TextUtils.isEmpty(id)) fields.put("selected", id);
    }

    @Keep
    public static class Tab implements Serializable {
        public String text;
        public String id;
        public String count;
    }
}
