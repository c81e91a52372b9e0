/*
 * Component model for the support section. reload reads the name, title and track info from the
 * component's fields and turns the "itemList" array into SupportItem objects, which SupportVH
 * shows as a vertical list. Unlike the promotion component, a missing name or title stays null
 * rather than "".
 */
package com.zalnotra.android.account.component.support;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;
import com.zalnotra.android.account.component.support.bean.SupportItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SupportComponent extends Component {
    private List<com.zalnotra.android.account.component.support.bean.SupportItem> itemList;
    private String name;
    private String title;
    private TrackInfo trackInfo;

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        JSONArray items = null;
        // The default is null, so getName and getTitle can return null.
        this.name = CacheUtils2.optStringFromJson("name", null, this.fields);
        this.title = CacheUtils2.optStringFromJson("title", null, this.fields);
        this.trackInfo = new TrackInfo(this.fields);
        try {
            // A value under "itemList" that is not an array is treated like a missing one.
            items = this.fields.getJSONArray("itemList");
        } catch (Exception unused) {
        }
        // With a missing or empty array, itemList is null; the adapter maps null to an empty list.
        this.itemList = null;
        if (items != null && !items.isEmpty()) {
            this.itemList = new ArrayList();
            Iterator<JSONObject> it = ((Iterable<JSONObject>) (Iterable) items).iterator();
            while (it.hasNext()) {
                JSONObject next = it.next();
                // Null entries are skipped, so list positions count only the non-null JSON
                // entries.
                if (next != null) {
                    this.itemList.add(new com.zalnotra.android.account.component.support.bean.SupportItem(next));
                }
            }
        }
    }

    /**
     * itemList stays null until reload has run.
     */
    public SupportComponent(JSONObject data) {
        super(data);
    }

    public List<com.zalnotra.android.account.component.support.bean.SupportItem> getItemList() {
        return this.itemList;
    }

    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public TrackInfo getTrackInfo() {
        return this.trackInfo;
    }
}
