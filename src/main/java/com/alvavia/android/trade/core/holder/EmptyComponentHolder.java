/*
 * Shows the empty-cart block: a title, a description and a button. Title and description are
 * hidden when their text is empty, while the button always stays visible with either the
 * component's text or the built-in continue-shopping string. Tapping the button routes to continue
 * shopping and records that tap. Every bind records an empty-page exposure.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.EmptyComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zaldelio.android.R;

public final class EmptyComponentHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
  private TextView buttonView;
  private TextView titleView;
  private TextView descView;

  /**
   * The factory ties each new holder to EmptyComponent.class through the base constructor.
   */
  public static final ViewHolderFactory<View, EmptyComponent, EmptyComponentHolder> FACTORY = new ViewHolderFactory() {
    @Override
    public AbsLazTradeViewHolder createViewHolder(Context paramContext,
        LazTradeEngine paramLazTradeEngine) {
      return new EmptyComponentHolder(paramContext, paramLazTradeEngine, EmptyComponent.class);
    }
  };

  public EmptyComponentHolder(@NonNull Context context, LazTradeEngine engine,
      Class clazz) {
    super(context, engine, clazz);
  }

  @Override
  protected void onBindData(Object data) {
    EmptyComponent component = (EmptyComponent)data;
    String empty_message = component.getMessage();
    String empty_btn = component.getButtonText();
    String empty_desc = component.getDesc();
    if (!TextUtils.isEmpty(empty_message)) {
      titleView.setText(empty_message);
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(empty_desc)) {
      descView.setText(empty_desc);
      descView.setVisibility(View.VISIBLE);
    } else {
      descView.setVisibility(View.GONE);
    }
    // The button is never hidden; an empty label falls back to the laz_trade_continue_shopping
    // string resource.
    if (!TextUtils.isEmpty(empty_btn)) {
      buttonView.setText(empty_btn);
    } else {
      buttonView.setText(R.string.laz_trade_continue_shopping);
    }
    // The listener is set again and the exposure is tracked on every bind, so binding the same
    // component twice reports two exposures.
    buttonView.setOnClickListener(this);
    CartTracker.trackEmptyPageExposure(engine);
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_trade_component_empty, parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    titleView = (TextView)itemView.findViewById(R.id.laz_tv_empty_title);
    buttonView = (TextView)itemView.findViewById(R.id.laz_tv_empty_button);
    descView = (TextView)itemView.findViewById(R.id.laz_tv_empty_desc);
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    // Only the button id is handled; the routing call comes before the tracking call.
    if (R.id.laz_tv_empty_button == i) {
      engine.getRouter(TradeRouter.class).continueShopping(context);
      CartTracker.trackContinueShopping(engine);
    }
  }
}
