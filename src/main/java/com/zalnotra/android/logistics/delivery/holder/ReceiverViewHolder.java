/*
 * Shows a delivery receiver's name, address and phone from a ReceiverComponent, next to a fixed
 * address icon. initView caches the three text views and sets the icon image once from a drawable
 * resource; onBindData fills the texts, posts a tracking event with key suffix 66001 and hides the
 * icon when all three fields are empty.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.delivery.component.biz.ReceiverComponent;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackBuilder;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.request.SchemeInfo;

public final class ReceiverViewHolder extends AbsLazTradeViewHolder<View, ReceiverComponent> {
    /**
     * Each call returns a new holder bound to the given context and engine, typed for
     * ReceiverComponent.
     */
    public static final ViewHolderFactory<View, ReceiverComponent, ReceiverViewHolder> FACTORY = new ViewHolderFactory<View, ReceiverComponent, ReceiverViewHolder>() {
        @Override
        public final ReceiverViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new ReceiverViewHolder(context, engine, ReceiverComponent.class);
        }
    };

    private TextView consigneeView;
    private TextView addressView;
    private TextView phoneView;
    /**
     * Its image is set only in initView; onBindData changes nothing but its visibility.
     */
    private TUrlImageView iconView;

    @Override
    protected final void onBindData(ReceiverComponent data) {
        // 1. 字段解析
        ReceiverComponent component = data;
        // A null component returns before the tracking event, so nothing is posted and the views
        // keep whatever they showed before.
        if(component == null) return;

        eventCenter.post(DeliveryTrackBuilder.buildTrack(this.engine, getPageTrackKey(), 66001));

        // Null or empty values are written as "", clearing any text left from an earlier bind.
        consigneeView.setText(TextUtils.isEmpty(component.getConsignee()) ? "" : component.getConsignee());
        addressView.setText(TextUtils.isEmpty(component.getAddress()) ? "" : component.getAddress());
        phoneView.setText(TextUtils.isEmpty(component.getMobile()) ? "" : component.getMobile());

        // The icon is hidden only when all three fields are empty; e.g. consignee "A" with null
        // address and phone keeps it VISIBLE.
        boolean isEmpty = TextUtils.isEmpty(component.getConsignee()) && TextUtils.isEmpty(component.getAddress()) && TextUtils.isEmpty(component.getMobile());
        iconView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected final void initView(@NonNull View view) {
        consigneeView = (TextView)view.findViewById(R.id.tv_laz_logistics_receiver_consignee);
        addressView = (TextView)view.findViewById(R.id.tv_laz_logistics_receiver_address);
        phoneView = (TextView)view.findViewById(R.id.tv_laz_logistics_receiver_phone);

        iconView = (TUrlImageView)view.findViewById(R.id.icf_laz_logistics_receiver_icon);
        // Done once here rather than per bind, since the icon does not depend on component data.
        String icon = SchemeInfo.d(R.drawable.icon_mrv_address);
        iconView.setImageUrl(icon);
    }

    public ReceiverViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        // With attachToRoot false the parent only supplies layout params; the caller attaches the
        // returned view.
        return inflater.inflate(R.layout.laz_logistics_component_delivery_receiver, viewGroup, false);
    }
}
