/*
 * Popup section for one color-like SKU property: bindProperty builds one child view per property
 * value in a FlexboxLayout through SkuItemAdapter, and later clicks or selection params rebind
 * those same children in place. Item clicks are passed on, with the property index, to the
 * OnSkuItemChangedCallback. The header shows either a size-chart link or, when bindArMakeup gets a
 * model, an AR try-makeup entry whose URL is kept in the view tag.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.adapter.OnSkuItemClickListener;
import com.zalnotra.android.pdp.common.adapter.SkuItem;
import com.zalnotra.android.pdp.common.adapter.SkuItemAdapter;
import com.zalnotra.android.pdp.common.logic.OnSkuItemChangedCallback;
import com.zalnotra.android.pdp.common.logic.ParamsCallback;
import com.zalnotra.android.pdp.common.model.ARMakeupModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Color property item view.
 */
public final class SkuColorPropertyView extends RelativeLayout implements ParamsCallback, OnSkuItemClickListener {

    private View sizeChartContainer;

    private TextView titleView;

    private FlexboxLayout flexBox;
    private SkuPropertyModel property;
    /**
     * Position of this property in the SKU panel, set by bindProperty and passed back in
     * onSkuItemChanged.
     */
    private int propertyIndex;
    private SkuItemAdapter adapter;

    /**
     * Items in the same order as the flexBox children; refreshItems relies on position i matching
     * child i.
     */
    private ArrayList<ISkuItem> items;
    private OnSkuItemChangedCallback itemChangedCallback;
    //AR try makeup
    private View arMakeContainer;
    private TUrlImageView arIcon;
    private FontTextView arTitle;

    public SkuColorPropertyView(Context context) {
        super(context, null, 0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.pdp_popup_sku_color, this, true);

        titleView = (TextView) findViewById(com.facebook.R.id.title);
        sizeChartContainer = findViewById(R.id.size_chat_container);

        flexBox = (FlexboxLayout) findViewById(R.id.flex_box);

        // The view itself is the adapter's click listener, so item taps arrive in onItemClick.
        adapter = new SkuItemAdapter(getContext(), this);

        arMakeContainer = findViewById(R.id.ar_make_container);
        arIcon = findViewById(R.id.ar_icon_image);
        arTitle = findViewById(R.id.ar_title);
        arMakeContainer.setOnClickListener(new SkuColorTryClickListener(this));
    }

    public void setCallback(OnSkuItemChangedCallback callback) {
        this.itemChangedCallback = callback;
    }

    /**
     * Rebinds existing children using the holder stored under pdp_sku_item_tag_id; bindProperty
     * must have run first, since items and the children are created there.
     */
    private void refreshItems() {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            View itemView = flexBox.getChildAt(i);
            SkuItemAdapter.SkuItemViewHolder holder = (SkuItemAdapter.SkuItemViewHolder) itemView
                    .getTag(R.id.pdp_sku_item_tag_id);
            adapter.onBindViewHolder(holder, i);
        }
    }

    @Override
    public void onItemClick(int index, boolean imageProperty, ISkuItem item) {
        if (itemChangedCallback != null) {
            // The index selects the tapped value among this property's values.
            SkuPropertyModel property = this.property.values.get(index);
            itemChangedCallback.onSkuItemChanged(propertyIndex, property, imageProperty, item, true);
        }
        // Rebinds all children whether or not a callback is set.
        refreshItems();
    }

    @Override
    public void onParams(HashMap params, Map extParams) {
        // New selections go into the adapter first so that the rebind that follows shows them.
        adapter.setSelections(params, extParams);
        refreshItems();
    }

    public void bindProperty(int index, SkuPropertyModel property) {
        this.propertyIndex = index;
        this.property = property;
        if (!TextUtils.isEmpty(property.sizeChartURL)) {
            sizeChartContainer.setVisibility(VISIBLE);
            sizeChartContainer.setOnClickListener(new ColorSizeChartClickListener(property));
        } else {
            sizeChartContainer.setVisibility(GONE);
        }
        titleView.setText(property.name);
        items = new ArrayList<>();
        for (SkuPropertyModel p : property.values) {
            SkuItem item = new SkuItem(p.pid, p.vid, p.name, p);
            items.add(item);
        }

        adapter.setIndex(index);
        adapter.setItems(items);

        int count = items.size();
        // The first value decides the divider for the whole row, image spacing or text spacing;
        // values must be non-empty or get(0) throws.
        ISkuItem head = items.get(0);
        flexBox.setDividerDrawable(head.hasImage()
                ? getResources().getDrawable(R.drawable.pdp_flex_divider)
                : getResources().getDrawable(R.drawable.pdp_flex_divider_text));
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            SkuItemAdapter.SkuItemViewHolder holder = adapter.onCreateViewHolder(flexBox, type);
            flexBox.addView(holder.itemView);
            // The holder is kept under a tag id for refreshItems, while the plain tag holds the
            // position.
            holder.itemView.setTag(R.id.pdp_sku_item_tag_id, holder);
            holder.itemView.setTag(i);
            adapter.onBindViewHolder(holder, i);

        }
    }

    public void bindArMakeup(ARMakeupModel model) {
        if (model != null) {
            // An AR entry replaces the size-chart link in the header.
            sizeChartContainer.setVisibility(GONE);
            arMakeContainer.setVisibility(VISIBLE);
            // SkuColorTryClickListener reads this tag as the jump URL.
            arMakeContainer.setTag(model.jumpUrl);
            arIcon.setImageUrl(model.iconUrl);
            arTitle.setText(model.title);
            try {
                arTitle.setTextColor(Color.parseColor(model.textColor));
            } catch (Exception e) {
                arTitle.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            arMakeContainer.setVisibility(GONE);
        }
    }
}
