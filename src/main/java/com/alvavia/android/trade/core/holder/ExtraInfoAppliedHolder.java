/*
 * Renders a tappable info row with an optional icon and a title. Tapping it asks the checkout
 * presenter to open the entry registered in its independentMap under the component's action
 * component id. initView looks up several views, but only the icon, the title and the card layout
 * are kept in fields for binding. Nothing happens on tap unless the engine is a
 * TradeSilkRoadEngine and the map holds an entry for that id.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.ExtraInfoAppliedComponent;
import com.alvavia.android.trade.shipping.CheckoutPresenter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

public final class ExtraInfoAppliedHolder extends AbsCommonDxViewHolder implements View.OnClickListener {

  /**
   * The factory creates holders typed to ExtraInfoAppliedComponent.class.
   */
  public static final ViewHolderFactory<View, ExtraInfoAppliedComponent, ExtraInfoAppliedHolder> FACTORY = new ViewHolderFactory() {
    @Override
    public AbsLazTradeViewHolder createViewHolder(Context paramContext,
        LazTradeEngine paramLazTradeEngine) {
      return new ExtraInfoAppliedHolder(paramContext, paramLazTradeEngine, ExtraInfoAppliedComponent.class);
    }
  };

  /**
   * The card layout is the click target, not the whole item view.
   */
  private View layoutView;
  private TUrlImageView iconView;
  private TextView titleView;

  public ExtraInfoAppliedHolder(@NonNull Context context, LazTradeEngine engine,
      Class clazz) {
    super(context, engine, clazz);
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_trade_component_extra_trade_info_item,
        parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    iconView = (TUrlImageView)itemView.findViewById(R.id.iv_laz_trade_payment_card_icon);
    titleView = (TextView)itemView.findViewById(R.id.tv_laz_trade_payment_card_title);
    TextView autoMemoView = (TextView)itemView.findViewById(R.id.tv_trade_extra_info_bar_auto_memo);
    IconFontTextView arrowView = (IconFontTextView)itemView.findViewById(R.id.icf_laz_trade_payment_card_arrow);
    FontTextView voucherTipView = (FontTextView)itemView.findViewById(R.id.voucherTip);
    layoutView = itemView.findViewById(R.id.laz_trade_payment_card_layout);
  }

  @Override
  protected void onBindData(Object data) {
    // All of binding sits in one try block. An exception at any step skips the steps after it; for
    // example, a failure while setting the icon leaves the title unset and no click listener
    // attached.
    try {
      ExtraInfoAppliedComponent component = (ExtraInfoAppliedComponent)data;
      String iconUrl = component.getIcon();
      // With no icon URL the icon is GONE, so the title takes its space.
      if (TextUtils.isEmpty(iconUrl)) {
        iconView.setVisibility(View.GONE);
      } else {
        iconView.setImageUrl(iconUrl);
        iconView.setVisibility(View.VISIBLE);
      }
      String title = component.getTitle();
      // A null title becomes "", so setText never gets null.
      if (TextUtils.isEmpty(title)) {
        title = "";
      }
      titleView.setText(title);

      layoutView.setOnClickListener(this);
    } catch (Exception e) {

    }
  }

  @Override
  public void onClick(View v) {
    // Reads the component back through getData. A null action component id or any engine other
    // than TradeSilkRoadEngine does nothing.
    if (data != null) {
      ExtraInfoAppliedComponent component = (ExtraInfoAppliedComponent)getData();

      if (component.getActionComponentId() != null) {
        if (engine instanceof TradeSilkRoadEngine) {
          // The presenter is cast to CheckoutPresenter, and the map is read twice: once to check
          // that an entry exists and once to call open on it.
          CheckoutPresenter presenter = (CheckoutPresenter) ((TradeSilkRoadEngine)engine).getTradePresenter();
          if (presenter.independentMap.get(component.getActionComponentId()) != null)
          presenter.independentMap.get(component.getActionComponentId()).open();
        }
      }
    }
  }
}
