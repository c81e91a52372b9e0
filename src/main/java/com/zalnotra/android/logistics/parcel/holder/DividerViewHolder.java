/*
 * Renders a configurable divider from a DividerComponent's DividerSpec. onBindData passes the
 * spec's height and side margins through a_2.d with the context, applies the results to the
 * divider's LinearLayout params and then sets the spec's background resource.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class DividerViewHolder extends AbsLazTradeViewHolder {
  /**
   * This factory creates the holder and hands the DividerComponent class to the base holder.
   */
  public static final ViewHolderFactory<View, DividerComponent, DividerViewHolder> FACTORY = new ViewHolderFactory<View, DividerComponent, DividerViewHolder>() {
    @Override
    public final DividerViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
      return new DividerViewHolder(context, tradeEngine, DividerComponent.class);
    }
  };
  private View dividerView;

  public DividerViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
    super(context, tradeEngine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_logistics_component_divider, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    dividerView = view.findViewById(R.id.v_laz_logistics_divider);
  }

  @Override
  protected final void onBindData(Object data) {
    DividerComponent component = (DividerComponent)data;
    DividerSpec dividerSpec = component.getDividerSpec();

    // The cast requires the divider's parent in the layout to be a LinearLayout, because layout
    // params take their type from the parent.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dividerView.getLayoutParams();
    if (params != null) {
      params.height = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.height);
      params.leftMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.leftMargin);
      params.rightMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.rightMargin);
      // Layout params are set again so that the changed values trigger a new layout pass.
      dividerView.setLayoutParams(params);
    }
    // The background is applied whether or not the view had layout params.
    dividerView.setBackgroundResource(dividerSpec.bgResId);
  }
}
