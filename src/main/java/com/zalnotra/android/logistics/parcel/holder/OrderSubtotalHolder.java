/*
 * Shows the subtotal section of a parcel order: the items text, the total price and, when present,
 * the paid-method label and name. The factory creates the holder, createView and initView inflate
 * the layout and look up its four text views, and onBindData writes the component's values into
 * them on each bind.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.parcel.component.biz.OrderSubtotalComponent;
import com.zalnotra.android.logistics.parcel.component.entity.PaidMethod;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class OrderSubtotalHolder extends AbsLazTradeViewHolder {

    /**
     * Creates a holder tied to OrderSubtotalComponent, the type onBindData casts its data to.
     */
    public static final ViewHolderFactory<View, OrderSubtotalComponent, OrderSubtotalHolder> orderSubtotalFactory = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderSubtotalHolder(context, engine, OrderSubtotalComponent.class);
        }
    };

    private TextView itemsTextView;
    private TextView totalView;
    private TextView paidMethodLabelView;
    private TextView paidMethodNameView;

    public OrderSubtotalHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_order_subtotal, parent, false);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        itemsTextView = itemView.findViewById(R.id.tv_laz_logistics_parcel_order_items_text);
        totalView = itemView.findViewById(R.id.tv_laz_logistics_parcel_order_total_price);
        paidMethodLabelView = itemView.findViewById(R.id.tv_laz_logistics_parcel_paid_method_label);
        paidMethodNameView = itemView.findViewById(R.id.tv_laz_logistics_parcel_paid_method_name);
    }

    @Override
    protected void onBindData(Object data) {
        OrderSubtotalComponent component = (OrderSubtotalComponent) data;
        // Null or empty strings are written as "", so a reused view never keeps the items text or
        // total from a previous order.
        itemsTextView.setText(TextUtils.isEmpty(component.getItemsText()) ? "" : component.getItemsText());
        totalView.setText(TextUtils.isEmpty(component.getTotal()) ? "" : component.getTotal());

        PaidMethod paidMethod = component.getPaidMethod();
        // With no paid-method data, the label and the name are hidden together. Otherwise both are
        // shown, even if one of them ends up blank.
        if (paidMethod == null) {
            paidMethodLabelView.setVisibility(View.GONE);
            paidMethodNameView.setVisibility(View.GONE);
        } else {
            paidMethodLabelView.setVisibility(View.VISIBLE);
            paidMethodNameView.setVisibility(View.VISIBLE);

            // Each field falls back to "" on its own. A method with a label but no name shows the
            // label beside an empty name view.
            paidMethodLabelView.setText(TextUtils.isEmpty(paidMethod.getLabel()) ? "" : paidMethod.getLabel());
            paidMethodNameView.setText(TextUtils.isEmpty(paidMethod.getMethod()) ? "" : paidMethod.getMethod());
        }
    }
}
