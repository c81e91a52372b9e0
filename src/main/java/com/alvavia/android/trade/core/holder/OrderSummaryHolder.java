/*
 * Renders an order summary component as a vertical list of rows, rebuilt from scratch on every
 * bind. onBindData clears the container and calls createItemView for each non-null item. Ordinary
 * items become title/value rows with an optional icon, value badge, extra info and rich-text
 * styling. A type 6 item with voucher data is drawn by a VoucherAppliedBarPresenter, whose
 * selection changes are written back into the summary component and posted on the event center.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.mode.entity.SummaryItem;
import com.alvavia.android.trade.core.presenter.VoucherAppliedBarPresenter;
import com.alvavia.android.trade.widget.LinearLayoutContainer;
import com.alvavia.android.trade.widget.richtext.RichTextView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Map;

public final class OrderSummaryHolder extends AbsCommonDxViewHolder {
    public static final ViewHolderFactory<View, OrderSummaryComponent, OrderSummaryHolder> CREATOR = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderSummaryHolder(context, engine, OrderSummaryComponent.class);
        }
    };
    private LinearLayoutContainer summaryContainer;

    private View createItemView(SummaryItem item, int position) {
        // A type 6 item with voucher data is wrapped as the fields of a synthetic component tagged
        // VOUCHER_APPLIED, so the presenter and layout used by VoucherAppliedHolder can draw it
        // inside the summary. Setting inSummary writes into the item's own map, so the flag
        // persists across later binds.
        if (item.type == 6 && item.voucherAppliedVO != null) {
            JSONObject fakeComponentData = new JSONObject();
            item.voucherAppliedVO.put("inSummary", true);
            fakeComponentData.put("tag", ComponentTag.VOUCHER_APPLIED.desc);
            fakeComponentData.put("", "temp");
            fakeComponentData.put("type", "");
            fakeComponentData.put("fields", item.voucherAppliedVO);
            VoucherAppliedComponent voucherAppliedComponent = new VoucherAppliedComponent(fakeComponentData);
            // Overrides onApplyChanged so a selection change updates the applied details and
            // stores them into the enclosing summary component at this row's position. It then
            // posts the whole summary component with the same event code ShopHolder posts.
            VoucherAppliedBarPresenter presenter = new VoucherAppliedBarPresenter(context, engine) {
                @Override
                public void onApplyChanged(Map<String, Boolean> selectedMap) {
                    AppliedDetails details = voucherAppliedComponent.getAppliedDetails();
                    details.updateVoucherSelected(selectedMap);
                    // synchronize data container
                    ((OrderSummaryComponent)OrderSummaryHolder.this.data).setVoucherAppliedData(details, position);

                    OrderSummaryHolder.this.eventCenter.postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, OrderSummaryHolder.this.context).setData(OrderSummaryHolder.this.data).build()); // notify event
                }
            };
            View voucherAppliedView = inflater.inflate(R.layout.laz_trade_component_voucher_applied, null);
            // Views are bound before the component, the same order VoucherAppliedHolder follows
            // through initView and then onBindData.
            presenter.bindViews(voucherAppliedView);
            presenter.bindComponent(voucherAppliedComponent);

            return  voucherAppliedView;
        }
        View x = inflater.inflate(R.layout.laz_trade_item_order_summary, null);
        RichTextView title = x.findViewById(R.id.tv_trade_summary_item_title);
        RichTextView value = x.findViewById(R.id.tv_trade_summary_item_value);
        TUrlImageView icon = x.findViewById(R.id.tv_trade_summary_item_icon);
        // Null or empty title and value become empty strings before any concatenation or rich-text
        // building.
        String itemTitle = TextUtils.isEmpty(item.title) ? "" : item.title;
        String itemValue = TextUtils.isEmpty(item.value) ? "" : item.value;

        if(TextUtils.isEmpty(item.icon)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageUrl(item.icon);
        }

        // A value background color turns the value into a rounded badge with padding; an
        // unparsable color falls back to the page background color rather than throwing.
        if (!TextUtils.isEmpty(item.valueBgColor)) {
            int bgcolor = HexColorParser.parseColorOrDefault(item.valueBgColor,
                    ContextCompat.getColor(context, R.color.colour_primary_background_page));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(bgcolor);
            bg.setCornerRadius(com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 4.0F));
            value.setBackground(bg);
            value.setPadding(
                    com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 4.0F),
                    com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 2.0F),
                    com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 4.0F),
                    com.huawei.secure.android.common.encrypt.aes.a_2.d(context, 2.0F));
        } else {
            value.setBackground(null);
        }
        value.setText(itemValue);
        // Unlike the background, the text color goes straight through Color.parseColor, so it must
        // be a color string that method accepts or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.valueColor)) {
            value.setTextColor(Color.parseColor(item.valueColor));
        }

        if (item.type == 4 && !TextUtils.isEmpty(item.otherInfo)) {
            FontTextView money = x.findViewById(R.id.otherInfo);
            money.setVisibility(View.VISIBLE);
            money.setText(item.otherInfo);
        }

        // A tail without its own attributes is folded into the title string, so it shares the
        // title's styling or plain text. A tail with tailAttr is added as its own rich-text
        // section below. When titleAttr is null, such a styled tail is not shown.
        if (!TextUtils.isEmpty(item.tail) && item.tailAttr == null) {
            itemTitle = new StringBuilder(android.taobao.windvane.extra.uc.c_2.a(itemTitle, " ")).append(item.tail).toString();
        }
        if (item.titleAttr != null) {
            JSONArray array;
            if (item.tailAttr == null) {
                array = item.getRichTextJSON(itemTitle, item.titleAttr);
            } else {
                array = item.getRichTextJSON(android.taobao.windvane.embed.a_2.a(itemTitle, ""), item.titleAttr);
                // Only the first section built for the tail is appended after the title sections.
                array.add(item.getRichTextJSON(item.tail, item.tailAttr).get(0));
            }
            title.applySections(array);
        } else {
            title.setText(itemTitle);
        }

        if (item.valueAttr != null) {
            JSONArray array = item.getRichTextJSON(itemValue, item.valueAttr);
            value.applySections(array);
        } else {
            value.setText(itemValue);
        }
        return x;
    }

    @Override
    protected final void onBindData(Object data) {
        // A null component returns before the container is cleared, so rows from the previous bind
        // stay on screen.
        OrderSummaryComponent component = (OrderSummaryComponent)data;
        if (component == null) return;
        summaryContainer.removeAllViews();
        // One LayoutParams instance, full width and wrapped height, is shared by every row added
        // in this pass.
        LinearLayout.LayoutParams marginParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        List<SummaryItem> summaryItems = component.getSummaryItems();
        if (summaryItems != null) {
            // Null entries are skipped, but the loop index is still passed on. Each row's tag and
            // the position used for voucher write-back therefore match the item's index in the
            // full list: items [A, null, B] give B the index 2.
            for (int i = 0; i < summaryItems.size(); i++) {
                SummaryItem item = summaryItems.get(i);
                if (item == null) continue; //protect for exception
                View view = createItemView(item, i);
                view.setTag(i);
                summaryContainer.addChildInLayout(view, marginParam);
            }
            summaryContainer.requestLayout();
            summaryContainer.invalidate();
        }
    }

    public OrderSummaryHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_order_summary, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        summaryContainer = view.findViewById(R.id.lnr_order_summary_container); // order summary container
    }
}
