/*
 * Shows a parcel's status section: a title line, a status description and an optional tips line.
 * The factory creates the holder, initView looks up the three text views once, and onBindData
 * fills them from ParcelStatusComponent on each bind.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.parcel.component.biz.ParcelStatusComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class ParcelStatusHolder extends AbsLazTradeViewHolder {

    public static final ViewHolderFactory<View, ParcelStatusComponent, ParcelStatusHolder> parcelStatusFactory = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new ParcelStatusHolder(context, engine, ParcelStatusComponent.class);
        }
    };

    private TextView titleView;
    private TextView descView;
    private TextView tipsView;

    public ParcelStatusHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_status, parent, false);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tv_laz_logistics_parcel_status_title);
        descView = itemView.findViewById(R.id.tv_laz_logistics_parcel_status_desc);
        tipsView = itemView.findViewById(R.id.tv_laz_logistics_parcel_status_tips);
    }

    @Override
    protected void onBindData(Object data) {
        ParcelStatusComponent component = (ParcelStatusComponent) data;
        // The title and status are always shown. Empty values become "" so that text from an
        // earlier bind is overwritten.
        titleView.setText(TextUtils.isEmpty(component.getTitle()) ? "" : component.getTitle());
        descView.setText(TextUtils.isEmpty(component.getStatus()) ? "" : component.getStatus());

        // The tips line is hidden when the info is null or empty and shown only when there is
        // text. Its old text is left in place while hidden and replaced on the next bind that has
        // info.
        if (TextUtils.isEmpty(component.getInfo())) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(component.getInfo());
            tipsView.setVisibility(View.VISIBLE);
        }
    }
}
