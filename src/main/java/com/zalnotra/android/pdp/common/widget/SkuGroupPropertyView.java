/*
 * Shows one SKU property whose values can be viewed under several named groups, each group as a
 * tab above a shared flex box of item views. bindProperty builds one item list per group, adds a
 * tab per group, and creates one flex-box child per item through SkuItemAdapter, storing each view
 * holder on its view. A tab change swaps the adapter's list, rebinds the existing children in
 * place and posts an OnSkuGroupPropertyChangedEvent for every selected item. Clicks reach the
 * callback given to setCallback, and onParams pushes new selections into the adapter. bindProperty
 * must run before onParams, a tab change or a click, since they read property and groupItems.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.adapter.OnSkuItemClickListener;
import com.zalnotra.android.pdp.common.adapter.SkuItem;
import com.zalnotra.android.pdp.common.adapter.SkuItemAdapter;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.OnSkuGroupPropertyChangedEvent;
import com.zalnotra.android.pdp.common.logic.OnSkuItemChangedCallback;
import com.zalnotra.android.pdp.common.logic.ParamsCallback;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Property item view with sub groups.
 */
public final class SkuGroupPropertyView extends RelativeLayout implements ParamsCallback, OnSkuItemClickListener {

    private SkuItemAdapter adapter;

    private TextView titleView;
    private TabLayout tabLayout;
    private FlexboxLayout flexBox;

    private View sizeChartContainer;

    private SkuPropertyModel property;
    private int propertyIndex;

    private OnSkuItemChangedCallback itemChangedCallback;
    /**
     * Keyed by tab position; every group holds one item per entry of property.values in that same
     * order, so flex-box child i always matches item i whichever group is shown.
     */
    private SparseArray<List<ISkuItem>> groupItems;
    /**
     * Kept equal to property.selectedTabIndex so that a later bind of the same model reopens the
     * tab the user last chose.
     */
    private int selectedGroupIndex;

    public SkuGroupPropertyView(Context context) {
        super(context, null, 0);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.pdp_popup_sku_group_propery_component, this, true);
        titleView = (TextView) findViewById(R.id.property_group_title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        flexBox = (FlexboxLayout) findViewById(R.id.flex_box);

        sizeChartContainer = findViewById(R.id.size_chat_container);

        adapter = new SkuItemAdapter(getContext(), this);
    }

    public void setCallback(OnSkuItemChangedCallback callback) {
        this.itemChangedCallback = callback;
    }

    /**
     * Bind input property into this view.
     */
    public final void bindProperty(int index, @NonNull SkuPropertyModel property) {
        this.property = property;
        this.propertyIndex = index;

        titleView.setText(property.name);
        titleView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(property.sizeChartURL)) {
            sizeChartContainer.setVisibility(View.VISIBLE);
            sizeChartContainer.setOnClickListener(new PropertySizeChartClickListener(property));
        } else {
            sizeChartContainer.setVisibility(View.GONE);
        }

        // Each group gets its own SkuItem objects, labelled from each value's groupNames entry for
        // that group; two groups and three values give two lists of three items each.
        groupItems = new SparseArray<>();
        for (int i = 0; i < property.groups.size(); i++) {
            String groupName = property.groups.get(i);

            List<ISkuItem> items = new ArrayList<>();
            for (SkuPropertyModel p : property.values) {
                SkuItem item = new SkuItem(p.pid, p.vid, p.groupNames.get(groupName), p);
                item.setGroupName(groupName);
                items.add(item);
            }
            groupItems.put(i, items);
        }

        tabLayout.removeAllTabs();
        List<String> groups = property.groups;
        selectedGroupIndex = property.selectedTabIndex;
        for (int i = 0; i < groups.size(); i++) {
            String groupName = groups.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            tab.setText(groupName);
            tabLayout.addTab(tab);
            // The initial tab is selected before the listener below is added, so the first
            // selection neither rebinds nor posts an event.
            if (i == selectedGroupIndex) {
                tab.select();
            }
        }

        adapter.setIndex(index);
        // The adapter needs the shown group's list before the children are created, because
        // onCreateViewHolder and onBindViewHolder read items by position from it.
        adapter.setItems(groupItems.get(selectedGroupIndex));

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the group index because tabs were added in group order.
                selectedGroupIndex = tab.getPosition();
                property.selectedTabIndex = selectedGroupIndex;
                setItems(groupItems.get(tab.getPosition()));
                refreshItems();
                // Only items the adapter reports as selected post an event, carrying this
                // property's index and the item's SKU value.
                List<ISkuItem> items = groupItems.get(selectedGroupIndex);
                for (ISkuItem item : items) {
                    if (adapter.isSelected(item)) {
                        String skuValue = item.getSkuValue();
                        OnSkuGroupPropertyChangedEvent event = new OnSkuGroupPropertyChangedEvent(index, skuValue);
                        EventCenter2.getInstance().post(event);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p0) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab p0) {
            }
        });

        List<ISkuItem> items = groupItems.get(selectedGroupIndex);
        int count = items.size();
        // The first item decides the divider for the whole box, image or text style; an empty
        // values list makes get(0) throw here.
        ISkuItem head = items.get(0);
        flexBox.setDividerDrawable(head.hasImage()
                ? getResources().getDrawable(R.drawable.pdp_flex_divider)
                : getResources().getDrawable(R.drawable.pdp_flex_divider_text));
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            SkuItemAdapter.SkuItemViewHolder holder = adapter.onCreateViewHolder(flexBox, type);
            flexBox.addView(holder.itemView);
            // The holder goes under its own tag id so refreshItems can rebind this view without
            // inflating it again, while the plain tag keeps the position.
            holder.itemView.setTag(R.id.pdp_sku_item_tag_id, holder);
            holder.itemView.setTag(i);
            adapter.onBindViewHolder(holder, i);
        }
    }

    /**
     * Rebinds the existing children of the flex box to the shown group, so it relies on there
     * being exactly one child per item, as bindProperty creates them.
     */
    private void refreshItems() {
        List<ISkuItem> items = groupItems.get(selectedGroupIndex);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ISkuItem item = items.get(i);
            item.setGroupName(property.groups.get(selectedGroupIndex));
            View itemView = flexBox.getChildAt(i);
            SkuItemAdapter.SkuItemViewHolder holder = (SkuItemAdapter.SkuItemViewHolder) itemView
                    .getTag(R.id.pdp_sku_item_tag_id);
            adapter.onBindViewHolder(holder, i);
        }
    }

    private void setItems(@NonNull Collection<ISkuItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(int index, boolean isImageProperty, ISkuItem item) {
        if (itemChangedCallback != null) {
            // The adapter's index works for property.values because every group list was built in
            // values order.
            SkuPropertyModel property = this.property.values.get(index);
            itemChangedCallback.onSkuItemChanged(propertyIndex, property, isImageProperty, item, true);
        }
    }

    @Override
    public void onParams(HashMap params, Map extParams) {
        // Selections go into the adapter first, and refreshItems then redraws every child with
        // them.
        adapter.setSelections(params, extParams);
        refreshItems();
    }
}
