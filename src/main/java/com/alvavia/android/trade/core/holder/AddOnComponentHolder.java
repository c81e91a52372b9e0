/*
 * Renders an add-on promotion bar in a trade list and reports its exposure and clicks. The factory
 * builds the holder, createView inflates the layout, initView caches the child views, and
 * onBindData fills them from the bound AddOnComponent. The bar only takes clicks when the
 * component has a button with a non-empty action URL. onClick then either shows that URL in a
 * popup anchored below the cart page content or opens it through the router, and afterwards
 * records a click event. Click listeners are only attached in onBindData, so no click can reach
 * onClick before a bind has happened.
 */
package com.alvavia.android.trade.core.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvavia.android.trade.core.component.AddOnComponent;
import com.alvavia.android.trade.core.mode.entity.ActionButton;
import com.alvavia.android.trade.core.panel.ShippingH5PagePopupWindow;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;

/**
 * One holder instance is the click listener for both the button layout and the root layout, and
 * onClick tells them apart by view id.
 */
public final class AddOnComponentHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
  private TUrlImageView iconView;
  private TextView textView;
  private FontTextView topTextView;
  private ViewGroup buyMoreLayout;
  private TextView buyMoreText;
  private ViewGroup rootLayout;

  /**
   * Each holder the factory creates passes AddOnComponent.class to the base constructor as the
   * component type it binds.
   */
  public static final ViewHolderFactory<View, AddOnComponent, AddOnComponentHolder> FACTORY = new ViewHolderFactory() {
    @Override
    public AbsLazTradeViewHolder createViewHolder(Context paramContext,
        LazTradeEngine paramLazTradeEngine) {
      return new AddOnComponentHolder(paramContext, paramLazTradeEngine, AddOnComponent.class);
    }
  };

  public AddOnComponentHolder(@NonNull Context context, LazTradeEngine engine,
      Class clazz) {
    super(context, engine, clazz);
  }

  @Override
  protected void onBindData(Object data) {
    AddOnComponent item = (AddOnComponent)data;
    // The theme page background colour is passed as the default, so a missing bgColor still gives
    // the root a defined colour.
    int bgColor = HexColorParser.parseColorOrDefault(item.getBgColor(),
        ContextCompat.getColor(context, R.color.colour_primary_background_page));
    rootLayout.setBackgroundColor(bgColor);
    // Only the left padding changes; top, right and bottom keep their current values. ALL-item
    // level bars use the standard trade side margin, and every other level uses the
    // laz_ui_adapt_46dp dimension.
    if (item.isALLITEMLevel()) {
      rootLayout.setPadding((int)context.getResources().getDimension(R.dimen.arise_trade_left_right_margin),
          rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
    } else {
      rootLayout.setPadding(
          (int)context.getResources().getDimension(R.dimen.laz_ui_adapt_46dp),
          rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
    }

    int textColor = HexColorParser.parseColorOrDefault(item.getTextColor(),
        ContextCompat.getColor(context, R.color.arise_trade_text_black));
    String text = item.getText();
    // Null or empty text becomes "", so the text view never receives null.
    if (TextUtils.isEmpty(text)) {
      text = "";
    }
    textView.setTextColor(textColor);
    textView.setText(text);

    // GONE rather than INVISIBLE, so an icon-less bar takes up no space for the icon.
    if(!TextUtils.isEmpty(item.getIcon())){
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageUrl(item.getIcon());
    }else{
      iconView.setVisibility(View.GONE);
    }

    String top_text = item.getTitle();
    int top_color = HexColorParser.parseColorOrDefault(item.getTitleColor(),
        ContextCompat.getColor(context, R.color.arise_trade_text_black));
    // With no title the top line is hidden and the body text uses typeface style 7; with a title
    // the body uses style 0 under the coloured title.
    if (TextUtils.isEmpty(top_text)) {
      topTextView.setVisibility(View.GONE);
      textView.setTypeface(FontHelper2.loadTypeface(context, 7, null));
    } else {
      topTextView.setTextColor(top_color);
      topTextView.setText(top_text);
      topTextView.setVisibility(View.VISIBLE);
      textView.setTypeface(FontHelper2.loadTypeface(context, 0, null));
    }
    ActionButton buyMore = ((AddOnComponent)this.data).getButton();
    // A button counts only if it is non-null and has an action URL, because onClick needs that
    // URL. In that case both the button and the whole root become click targets, and the root gets
    // the no-ripple foreground. Otherwise both listeners are cleared and the foreground is
    // removed, so a view reused from an earlier binding stops responding to taps.
    if (buyMore != null && !TextUtils.isEmpty(buyMore.getActionUrl())) {
      buyMoreLayout.setVisibility(View.VISIBLE);
      String btnText = buyMore.getText();
      if (TextUtils.isEmpty(btnText)) {
        btnText = "";
      }
      int buyMoreColor = HexColorParser.parseColorOrDefault(buyMore.getTextColor(),
          ContextCompat.getColor(context, R.color.colour_link_info));
      buyMoreText.setText(btnText);
      buyMoreText.setTextColor(buyMoreColor);
      buyMoreLayout.setOnClickListener(this);
      rootLayout.setOnClickListener(this);
      ViewUtils2.setNoRippleForeground(rootLayout, true);
    } else {
      buyMoreLayout.setVisibility(View.GONE);
      buyMoreLayout.setOnClickListener(null);
      rootLayout.setOnClickListener(null);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ForegroundUtils.clearForeground(rootLayout);
      }
    }

    // promotion_type and biz_type are only sent when non-empty, and is_addon_success is "1" or "0"
    // from isEnjoy. Platform level is checked first, so a component that reports both platform and
    // ALL-item level is tracked as platform; anything else counts as shop. Any Throwable is caught
    // and ignored, so a tracking error never leaves onBindData.
    try {
      HashMap<String, String> args = new HashMap<>();
      AddOnComponent component = (AddOnComponent)this.data;
      if (!TextUtils.isEmpty(component.getPromoLevel())) {
        args.put("promotion_type", component.getPromoLevel());
      }
      if (!TextUtils.isEmpty(component.getBizType())) {
        args.put("biz_type", component.getBizType());
      }
      boolean isAddOnSuccess = component.isEnjoy();
      args.put("is_addon_success", isAddOnSuccess ? "1" : "0");
      if (component.isPlatformLevel()) {
        CartTracker.trackPlatformAddonBarExposure(engine, args);
      } else if (component.isALLITEMLevel()) {
        CartTracker.trackAllItemAddonBarExposure(engine, args);
      } else {
        CartTracker.trackShopAddonBarExposure(engine, args);
      }
    } catch (Throwable e) {
    }
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_trade_component_add_on, parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    rootLayout = (ViewGroup)itemView.findViewById(R.id.root_laz_trade_add_on);
    iconView = (TUrlImageView)itemView.findViewById(R.id.iv_laz_trade_addon_icon);
    textView = (TextView)itemView.findViewById(R.id.tv_laz_trade_addon_text);
    topTextView = (FontTextView)itemView.findViewById(R.id.tv_laz_trade_top_text);
    buyMoreLayout = (ViewGroup)itemView.findViewById(R.id.layout_laz_trade_addon_buymore);
    buyMoreText = (TextView)itemView.findViewById(R.id.tv_laz_trade_addon_buymore);
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    AddOnComponent addOnComponent;
    // Taps on any view other than the button layout or the root return here without routing or
    // tracking.
    if (R.id.layout_laz_trade_addon_buymore != viewId && R.id.root_laz_trade_add_on != viewId) {
      return;
    }
    getPageTrackKey();
    Context context = this.context;
    addOnComponent = (AddOnComponent)data;
    LazTradeEngine engine1 = this.engine;
    ActionButton button = addOnComponent.getButton();
    // The same button check as in onBindData. When the add-on is already enjoyed, the URL opens in
    // a popup; otherwise the TradeRouter opens it.
    if (button != null && !TextUtils.isEmpty(button.getActionUrl())) {
      if (addOnComponent.isEnjoy()) {
        // The popup path casts the context to Activity and the trade page to CartPage. If either
        // cast or any later step throws, the exception is dropped and no popup is shown, but click
        // tracking below still runs.
        try {
          Activity activity = (Activity)context;
          ShippingH5PagePopupWindow popupWindow = ShippingH5PagePopupWindow.create(activity);
          popupWindow.showH5Page(engine1, button.getActionUrl());
          CartPage cartPage = (CartPage) engine1.getTradePage();
          popupWindow.showBelowAnchor(cartPage.getContentView());
          // Only a TradeSilkRoadEngine exposes a presenter, and the popup is then handed to the
          // CartPresenter.
          if (engine1 instanceof TradeSilkRoadEngine) {
            CartPresenter cartPresenter = (CartPresenter) ((TradeSilkRoadEngine)engine1).getTradePresenter();
            cartPresenter.setPromotionPopup(popupWindow);
          }
        } catch (Exception e) {

        }
      } else {
        engine1.getRouter(TradeRouter.class).openUrl(context, null, button.getActionUrl());
      }
    }

    // click tracking
    try {
      // Unlike exposure tracking, is_addon_success is not sent and widget_type is added.
      // Platform-level bars are not separated here: anything that is not ALL-item level is
      // reported as a shop click.
      HashMap<String, String> args = new HashMap<>();
      AddOnComponent component = (AddOnComponent)data;
      if (!TextUtils.isEmpty(component.getPromoLevel())) {
        args.put("promotion_type", component.getPromoLevel());
      }
      if (!TextUtils.isEmpty(component.getBizType())) {
        args.put("biz_type", component.getBizType());
      }
      String spm = getSpm();
      if (!TextUtils.isEmpty(spm)) {
        args.put("widget_type", spm);
      }
      if (component.isALLITEMLevel()) {
        CartTracker.trackAllItemAddonBarClick(engine, args);
      } else {
        CartTracker.trackShopAddonBarClick(engine, args);
      }
    } catch (Throwable e) {
    }
  }

  /**
   * Returns a fixed value, so widget_type is always "addon_button".
   */
  private String getSpm () {
    return "addon_button";
  }
}
