/*
 * Binds the cart's bottom total bar from an OrderTotalComponent. It fills the title and amount,
 * the submit button and an optional select-all checkbox, makes the payment area tappable, and
 * rebuilds the saved-fee rows on every bind. Taps on submit and on the checkbox post queued
 * LazEvents to the event center with the component as data, unless an action tip is present, in
 * which case a toast replaces the submit. trackExposure and trackClick choose a CartTracker call
 * by an int type code and swallow any error. openShippingPopup either hides a promotion popup held
 * by the CartPresenter or opens a shipping page popup and registers it there.
 */
package com.alvavia.android.trade.core.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.mode.entity.Checkbox;
import com.alvavia.android.trade.core.mode.entity.SavedFee;
import com.alvavia.android.trade.core.panel.ShippingH5PagePopupWindow;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;
import java.util.List;

/**
 * Cart total bar: total amount, submit button, select-all checkbox and saved-fee list.
 */
public final class OrderTotalViewHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    /**
     * Shared factory; each call makes a new holder whose data type is OrderTotalComponent.
     */
    public static final ViewHolderFactory<View, OrderTotalComponent, OrderTotalViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderTotalViewHolder(context, engine, OrderTotalComponent.class);
        }
    };

    /**
     * View references set once in initView; onBindData and onClick dereference them without
     * checks.
     */
    private CheckBox    checkBox;
    private FontTextView     submitButton;
    private ViewGroup   feeContainer;
    private TextView    titleView;
    private TextView    amountView;
    private IconFontTextView feeArrow;
    private View taxContainer;

    /**
     * Epoch millis of the last accepted submit tap; starting at 0 lets the first tap always pass
     * the 800 ms check.
     */
    private long        lastClickTime = 0;

    public OrderTotalViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataType) {
        super(context, engine, dataType);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_cart_order_total, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        checkBox = (CheckBox) view.findViewById(R.id.ckb_laz_trade_total_checkbox);
        submitButton = (FontTextView) view.findViewById(R.id.btn_laz_trade_order_total_proceed_next);
        feeContainer = (ViewGroup) view.findViewById(R.id.container_laz_order_saved_fee);
        titleView = (TextView) view.findViewById(R.id.tv_laz_trade_order_total_label);
        amountView = (TextView) view.findViewById(R.id.tv_laz_trade_order_total_amount);
        feeArrow = (IconFontTextView) view.findViewById(R.id.tv_laz_trade_total_bar_fee_down_arrow);
        taxContainer = view.findViewById(R.id.container_laz_trade_order_total_fee_tax);
    }

    @Override
    protected final void onBindData(Object data) {
        OrderTotalComponent component = (OrderTotalComponent) data;

        String title = component.getTitle();
        // A null title becomes an empty string so the endsWith call below cannot throw.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (!title.endsWith(":")) {
            title = android.taobao.windvane.embed.a_2.a(title, "");
        }

        titleView.setText(title);
        amountView.setText(component.getTotalAmount());
        submitButton.setText(component.getSubmitText());
        submitButton.setEnabled(component.isSubmitEnabled());
        submitButton.setOnClickListener(this);
        // Exposure type 1, the total bar, is sent on every bind, with params gathered by
        // buildTrackParams.
        trackExposure(component, 1);
        Checkbox checkbox = component.getCheckbox();
        // A missing checkbox model, or one that is not enabled, hides the select-all box; the
        // disabled branch also clears its listener so the hidden box posts no event.
        if (checkbox != null) {
            if (checkbox.enable()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(checkbox.selected());
                checkBox.setOnClickListener(this);
            } else {
                checkBox.setVisibility(View.GONE);
                checkBox.setOnClickListener(null);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The arrow is shown and the area made clickable only when the payment has a non-empty
        // link; otherwise the listener is cleared, which removes one left by an earlier bind of
        // this reused holder.
        if (component.getPayment() != null && !TextUtils.isEmpty(component.getPayment().getLink())) {
            feeArrow.setVisibility(View.VISIBLE);
            taxContainer.setOnClickListener(new PaymentLinkClickListener(this, component));
            trackExposure(component, 2);
        } else {
            feeArrow.setVisibility(View.GONE);
            taxContainer.setOnClickListener(null);
        }

        List<SavedFee> feeList = component.getSavedFeeList();
        // Rows are cleared first because the holder is rebound; without this, fee rows would
        // accumulate across binds.
        feeContainer.removeAllViews();
        if (feeList != null) {
            // A single WRAP_CONTENT params object, vertically centered with zero top and bottom
            // margins, is passed for every row added below.
            LinearLayout.LayoutParams feeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feeParams.topMargin = 0;
            feeParams.bottomMargin = 0;
            feeParams.gravity = Gravity.CENTER_VERTICAL;
            for (int i = 0; i < feeList.size(); i++) {
                SavedFee fee = feeList.get(i);
                // The row is inflated without a parent, so its placement comes from feeParams when
                // it is added to the container.
                View view = inflater.inflate(R.layout.laz_trade_item_totalbar_fee, null);
                ViewGroup subLayoutContainer = view.findViewById(R.id.layout_tv_laz_trade_total_bar_fee_item);
                TextView feeLabel = (TextView) view.findViewById(R.id.tv_laz_trade_total_bar_fee_label);
                TextView feeValue = (TextView) view.findViewById(R.id.tv_laz_trade_total_bar_fee_value);
                feeLabel.setText(fee.getTitle());

                // Any failure in parsing or resolving the fee color falls back to default black
                // for both label and value, so a bad color string cannot abort the bind.
                try {
                    if(!TextUtils.isEmpty(fee.getTextColor())) {
                        feeLabel.setTextColor(HexColorParser.parseColorOrDefault(fee.getTextColor(), ContextCompat.getColor(context, R.color.arise_trade_text_black)));
                        feeValue.setTextColor(HexColorParser.parseColorOrDefault(fee.getTextColor(), ContextCompat.getColor(context, R.color.arise_trade_text_black)));
                    } else {
                        feeLabel.setTextColor(ContextCompat.getColor(context, R.color.arise_trade_text_black));
                        feeValue.setTextColor(ContextCompat.getColor(context,R.color.arise_trade_text_black));
                    }
                } catch (Exception e) {
                    feeLabel.setTextColor(ContextCompat.getColor(context, R.color.arise_trade_text_black));
                    feeValue.setTextColor(ContextCompat.getColor(context, R.color.arise_trade_text_black));
                }
                // Highlight applies a synthetic bold to the label only; the value keeps normal
                // weight.
                feeLabel.getPaint().setFakeBoldText(fee.getHighlight());
                // An empty fee value hides the value view, leaving only the label in that row.
                if (!TextUtils.isEmpty(fee.getValue())) {
                    feeValue.setVisibility(View.VISIBLE);
                    feeValue.setText(fee.getValue());
                } else {
                    feeValue.setVisibility(View.GONE);
                }
                feeContainer.addView(view, feeParams);
                HashMap arg = new HashMap();
                arg.put("TYPE", String.valueOf(fee.getType()));
            }

            // An empty list hides the container in the same way as a null list.
            if (feeList.size() > 0) {
                feeContainer.setVisibility(View.VISIBLE);
            } else {
                feeContainer.setVisibility(View.GONE);

            }
        } else {
            feeContainer.setVisibility(View.GONE);

        }
        // Each bind hides a promotion popup that the presenter reports as showing. The presenter
        // is cast to CartPresenter, and any exception, including a failed cast, is ignored.
        try {
            if (engine instanceof TradeSilkRoadEngine) {
                CartPresenter cartPresenter = (CartPresenter) ((TradeSilkRoadEngine) engine).getTradePresenter();
                if (cartPresenter.isPromotionPopupShowing()) {
                    cartPresenter.hidePromotionPopup();
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        long now;
        int id = view.getId();
        if (R.id.btn_laz_trade_order_total_proceed_next == id) {
            now = System.currentTimeMillis();
            // ignore repeated taps within 800 ms
            if (now - lastClickTime < 800) {
                return;
            }
            // This is updated only on accepted taps. For example, taps at t, t+500 and t+900 ms
            // accept t, drop t+500 (500 < 800) and accept t+900.
            lastClickTime = now;
            // A non-empty action tip replaces checkout with a centered short toast and a type 3
            // exposure, and no event is posted.
            String tip = ((OrderTotalComponent) data).getSubmit().getActionTip();
            if (!TextUtils.isEmpty(tip)){
                Toast toast = ToastHelper.createBlackToast(context, tip);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(
                    Gravity.CENTER, 0, 0
                );
                toast.show();
                trackExposure((OrderTotalComponent) data,3);
            }else {
                // With no tip, the component is posted as a queued event with code 80008, and
                // checkout click tracking (type 1) follows.
                LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80008, context);
                eventBuilder.setData(data);
                eventCenter.postQueued(eventBuilder.build());
                trackClick((OrderTotalComponent) data, "", "", 1);
            }
        } else if (R.id.ckb_laz_trade_total_checkbox == id) {
            // The CheckBox has already toggled itself before onClick runs, so isChecked is the new
            // state. That state is written into the model before the event with code 80003 is
            // posted.
            boolean isAllSelected = checkBox.isChecked();
            ((OrderTotalComponent) data).getCheckbox().setSelected(isAllSelected);
            LazEvent.Builder eventBuilder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context);
            eventBuilder.setData(data);
            eventCenter.postQueued(eventBuilder.build());
            HashMap args = new HashMap();
            args.put("Checked", String.valueOf(isAllSelected));
            // The widget type follows the new state, for example select_item when the box becomes
            // checked, and is sent as select-all click tracking (type 4).
            trackClick((OrderTotalComponent) data, isAllSelected ?
                "select_item" : "unselect_item", "", 4);
        }
    }

    /**
     * Builds checkout tracking params from the bound component. It adds clickTrackInfos and
     * selectItemIds only when they are non-empty, adds selectedShopIds from the buryingPoint JSON
     * under the key shopIds, and adds the linkage tab key. getFields() is dereferenced directly,
     * so the component must carry fields.
     */
    private HashMap buildTrackParams() {
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(((OrderTotalComponent) getData()).getString("clickTrackInfos"))) {
            map.put("clickTrackInfos", ((OrderTotalComponent) getData()).getString("clickTrackInfos"));
        }
        if (!TextUtils.isEmpty(((OrderTotalComponent) getData()).getString("selectItemIds"))) {
            map.put("selectItemIds", ((OrderTotalComponent) getData()).getString("selectItemIds"));
        }
        JSONObject buryingPoint = ((OrderTotalComponent) getData()).getFields().getJSONObject("buryingPoint");
        if (buryingPoint != null) {
            String shopIds = buryingPoint.getString("selectedShopIds");
            if (!TextUtils.isEmpty(shopIds)) {
                map.put("shopIds", shopIds);
            }
            com.airbnb.lottie.j_2.a(map, buryingPoint);
        }
        // The ultron context and its linkage are both null-checked, but the tab key itself is
        // stored even if it is null, which HashMap allows.
        if (engine.getUltronContext() != null && engine.getUltronContext().getLinkage() != null){
            map.put("tabKey", engine.getUltronContext().getLinkage().getTabKey());
        }
        return map;
    }

    /**
     * Maps type to a tracker call. 1 sends checkout with buildTrackParams; 2 sends promo detail
     * and 4 sends select all, each with a map holding widget_type and content only when they are
     * non-empty. Any other type sends nothing, and any Throwable is swallowed so tracking cannot
     * break a click.
     */
    private void trackClick(OrderTotalComponent component, String widgetType, String contentStr, int type) {
        if (component == null) {
            return;
        }
        try {
            HashMap tmpMap = new HashMap();
            if (!TextUtils.isEmpty(widgetType)) {
                tmpMap.put("widget_type", widgetType);
            }
            if (!TextUtils.isEmpty(contentStr)) {
                tmpMap.put("content", contentStr);
            }
            if (type == 2) {
                CartTracker.trackPromoDetailClick(engine,tmpMap);
            } else if (type == 4) {
                CartTracker.trackSelectAllClick(engine,tmpMap);
            } else if (type == 1) {
                HashMap<String, String> buildSpm = buildTrackParams();

                CartTracker.trackCheckoutClick(engine,buildSpm);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Type 1 sends total bar exposure with buildTrackParams. 2 sends promo detail exposure with
     * content promo_detail_cart, and 3 sends action tip exposure with an empty map. Other values
     * send nothing, and errors are swallowed.
     */
    private void trackExposure(OrderTotalComponent component, int type) {
        if (component == null) {
            return;
        }
        try {
            if (type == 1) {
                HashMap<String, String> buildSpm = buildTrackParams();
                CartTracker.trackTotalBarExposure(engine,buildSpm);
            } else {
                HashMap<String, String> tmpMap = new HashMap<>();
                if (type == 2) {
                    tmpMap.put("content", "promo_detail_cart");
                    CartTracker.trackPromoDetailExposure(engine,tmpMap);
                } else if (type == 3){
                    CartTracker.trackActionTipExposure(engine,tmpMap);
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Works as a toggle. If the presenter reports a promotion popup showing, it is hidden and the
     * method returns before opening anything or tracking. Otherwise a shipping popup is created on
     * the holder's context, which must be an Activity, loaded with link, shown below the holder's
     * root view and stored on the presenter so a later bind or tap can hide it. Exceptions in
     * either block are swallowed, and the click is then tracked as type 2 with content
     * promo_detail_cart.
     */
    static void openShippingPopup(OrderTotalViewHolder holder, String link) {
        try {
            if (holder.engine instanceof TradeSilkRoadEngine) {
                CartPresenter cartPresenter = (CartPresenter) ((TradeSilkRoadEngine) holder.engine).getTradePresenter();
                if (cartPresenter.isPromotionPopupShowing()) {
                    cartPresenter.hidePromotionPopup();
                    return;
                }
            }
        } catch (Exception e) {
        }
        try {
            ShippingH5PagePopupWindow popupWindow = ShippingH5PagePopupWindow.create((Activity) holder.context);
            popupWindow.showH5Page(holder.engine, link);
            popupWindow.showBelowAnchor(holder.view);
            if (holder.engine instanceof TradeSilkRoadEngine) {
                CartPresenter cartPresenter = (CartPresenter) ((TradeSilkRoadEngine) holder.engine).getTradePresenter();
                cartPresenter.setPromotionPopup(popupWindow);
            }
            if (holder.engine instanceof TradeSilkRoadEngine) {
                CartPresenter cartPresenter = (CartPresenter) ((TradeSilkRoadEngine) holder.engine).getTradePresenter();
                cartPresenter.setPromotionPopup(popupWindow);
            }
        } catch (Exception e) {
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("ShippingH5PagePopupWindow","order total click");
        holder.trackClick((OrderTotalComponent) holder.data, "", "promo_detail_cart", 2);
    }

}
