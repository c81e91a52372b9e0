/*
 * Contract through which a vertical tab strip reads tab titles and the tab count, and stores and
 * reads per-position page JSON.
 */
package com.zalnotra.android.category.verticalview.adapter;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.verticalview.widget.ITabView;

public interface TabAdapter {
    ITabView.TabTitle getTabTitle(int position);

    int getCount();

    void getIcon();

    void getBackground();

    JSONObject getItemData(int i);

    void setItemData(int i, JSONObject data);
}
