/*
 * Pager adapter whose pages are vertical RecyclerViews, each with its own CategoryContentAdapter;
 * it also supplies tab titles. setItemData stores a page payload by position and replaces the tab
 * list, which drives both the page count and the titles, only when the payload's l1Sections differ
 * from the current list. onBindViewHolder passes the stored payload for that position to the
 * page's inner adapter. All pages share one recycled view pool, so row views can move between
 * pages.
 */
package com.zalnotra.android.category.verticalview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.tracker.CategoryTracker;
import com.zalnotra.android.category.verticalview.RecyclerViewAtViewPager2;
import com.zalnotra.android.category.verticalview.widget.ITabView;
import com.zalnotra.android.category.verticalview.widget.ViewPager2ItemHolder;
import com.zalnotra.catalog.SearchGlobal;

import java.util.HashMap;

public class VerticalTabAdapter extends RecyclerView.Adapter implements TabAdapter {
    private JSONArray sections = new JSONArray();
    /**
     * Set to true here when setItemData accepts a new tab list; this class never resets it.
     */
    private boolean needUpdate = false;
    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Page payloads keyed by Integer position. A position with no stored payload binds null, which
     * clears the inner adapter's stored payload but not its lists.
     */
    private HashMap itemDataMap = new HashMap<>();

    public VerticalTabAdapter(Context context) {
        this.context = context;
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public final JSONObject getItemData(int i) {
        if (sections.size() > i) {
            return sections.getJSONObject(i);
        }
        return null;
    }

    public final JSONObject getMappedItemData(int i) {
        return (JSONObject) itemDataMap.get(i);
    }

    @Override
    public final void getIcon() {
    }

    @Override
    public final void getBackground() {
    }

    public void setNeedUpdate(boolean update) {
        needUpdate = update;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerViewAtViewPager2 recyclerViewAtViewPager2 = new RecyclerViewAtViewPager2(context);
        recyclerViewAtViewPager2.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        recyclerViewAtViewPager2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerViewAtViewPager2.setHasFixedSize(true);
        recyclerViewAtViewPager2.setAdapter(new CategoryContentAdapter(context, SearchGlobal.getInstance().getOrCreateDinamic(context)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false);
        recyclerViewAtViewPager2.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setItemPrefetchEnabled(true);
        // Recycling children on detach returns a page's rows to the shared pool when that page
        // leaves the window, so other pages can reuse them.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerViewAtViewPager2.setRecycledViewPool(this.recycledViewPool);
        return new ViewPager2ItemHolder(recyclerViewAtViewPager2);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CategoryContentAdapter categoryContentAdapter = (CategoryContentAdapter) ((ViewPager2ItemHolder) viewHolder).rootView.getAdapter();
        if (categoryContentAdapter != null) {
            categoryContentAdapter.setMainInfo((JSONObject) itemDataMap.get(i));
            // setMainInfo only notifies when it rebuilds the sections, so this extra call forces a
            // rebind even when the payload is unchanged.
            categoryContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public void setItemData(int i, JSONObject data) {
        itemDataMap.put(i, data);
        // The payload is stored under its position before the tab list is checked, so a payload
        // without l1Sections still feeds its page.
        JSONArray l1Sections = data.getJSONArray("l1Sections");
        try {
            // Comparing serialized forms means the tab list, the pool setting and exposure
            // tracking change only when the list content changes.
            if (l1Sections != null && !TextUtils.equals(JSON.toJSONString(sections), l1Sections.toJSONString())) {
                needUpdate = true;
                sections.clear();
                sections.addAll(l1Sections);
                recycledViewPool.setMaxRecycledViews(l1Sections.size(), 100);
                CategoryTracker.trackTabExposure(l1Sections);
            }
            // Notifies on every call, even when the tab list is unchanged, so pages rebind with
            // the newly stored payload.
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public final boolean isNeedUpdate() {
        return needUpdate;
    }

    @Override
    public final ITabView.TabTitle getTabTitle(int position) {
        ITabView.TabTitle.TabTitleBuilder builder = new ITabView.TabTitle.TabTitleBuilder();
        String title;
        // A position out of range throws inside the try and gets the fallback, so position 3
        // yields Tab3; a section without a title key yields a null title instead.
        try {
            title = sections.getJSONObject(position).getString("title");
        } catch (Exception ignored) {
            title = "Tab" + position;
        }
        builder.setText(title);
        builder.applyDefaults();
        return builder.build();
    }
}
