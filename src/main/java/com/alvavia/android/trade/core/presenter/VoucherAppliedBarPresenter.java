/*
 * Drives the voucher bar shown on the checkout page. bindViews caches the bar's child views, then
 * bindComponent fills them from a VoucherAppliedComponent and wires the click handlers. A tap
 * either opens the component's link or opens a VoucherAppliedBottomSheetDialog, with this
 * presenter registered as that dialog's tracker and apply-change listener. Selection changes from
 * the dialog update the component and post an apply-voucher event on the engine's event center.
 * Show, select, unselect, confirm and close callbacks are routed to CheckoutTracker. bindViews
 * must run before bindComponent for anything to render, and bindComponent must run before any tap
 * or dialog callback, because those read the stored component.
 */
package com.alvavia.android.trade.core.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.panel.voucher.applied.IVoucherAppliedPopLayerTracker;
import com.alvavia.android.trade.core.panel.voucher.applied.OnVoucherAppliyChangedListener;
import com.alvavia.android.trade.core.panel.voucher.applied.VoucherAppliedBottomSheetDialog;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as the click handler for the bar and as both listener and tracker for each
 * dialog it opens, so every callback shares the same component and engine.
 */
public class VoucherAppliedBarPresenter implements View.OnClickListener, OnVoucherAppliyChangedListener, IVoucherAppliedPopLayerTracker {
    private final Context context;
    private final LazTradeEngine tradeEngine;
    /**
     * Taken once from the engine at construction; onApplyChanged posts its events here.
     */
    private final EventCenter eventCenter;
    private ViewGroup rootLayout;
    private TUrlImageView iconView;
    private FontTextView titleView;
    private TextView autoMemoView;
    private IconFontTextView arrowView;
    private FontTextView voucherTipView;
    private TUrlImageView subIconView;

    /**
     * Set by bindComponent. onClick, onApplyChanged and the tracking path read it without a null
     * check.
     */
    private VoucherAppliedComponent component;

    public VoucherAppliedBarPresenter(Context context, LazTradeEngine tradeEngine) {
        this.context = context;
        this.tradeEngine = tradeEngine;
        this.eventCenter = tradeEngine.getEventCenter();
    }

    public final void bindViews(View view) {
        iconView = view.findViewById(R.id.iv_laz_trade_voucher_applied_bar_icon);
        titleView = view.findViewById(R.id.tv_laz_trade_voucher_applied_bar_title);
        autoMemoView = view.findViewById(R.id.tv_trade_voucher_applied_bar_auto_memo);
        arrowView = view.findViewById(R.id.icf_laz_trade_voucher_applied_bar_arrow);
        voucherTipView = view.findViewById(R.id.voucherTip);
        ConstraintLayout rootView = view.findViewById(R.id.voucherapply_root);
        rootLayout = view.findViewById(R.id.voucherapply_root_root_layout);
        subIconView = view.findViewById(R.id.tv_trade_voucher_applied_bar_sub_icon);
    }

    public final void bindComponent(VoucherAppliedComponent component) {
        // The component is stored before the view guard, so callbacks have data even if the views
        // are not bound yet. A null iconView means bindViews has not run, and then nothing is
        // rendered; the other views are assumed bound whenever iconView is.
        this.component = component;
        if (iconView == null) return;
        String icon = component.getIcon();
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageUrl(icon);
            iconView.setVisibility(View.VISIBLE);
        }


        if (!TextUtils.isEmpty(component.getSubIcon())) {
            subIconView.setVisibility(View.VISIBLE);
            subIconView.setImageUrl(component.getSubIcon());
        } else {
            subIconView.setVisibility(View.GONE);
        }


        rootLayout.setBackgroundColor(HexColorParser.parseColorOrDefault(component.getBackground(), context.getResources().getColor(R.color.colour_primary_background_page)));
        // A missing title or memo is set as an empty string, so text from an earlier binding is
        // always replaced.
        titleView.setText(TextUtils.isEmpty(component.getTitle()) ? "" : component.getTitle());
        autoMemoView.setText(TextUtils.isEmpty(component.getAutoMemo()) ? "" : component.getAutoMemo());
        // Colours come from hex strings in the component, with a theme colour resource passed as
        // the fallback.
        autoMemoView.setTextColor(HexColorParser.parseColorOrDefault(component.getAutoMemoTextColor(), ContextCompat.getColor(context, R.color.colour_promotion_info)));
        // The arrow is shown and clickable only for the VOUCHER_APPLIED tag. For any other tag its
        // listener is removed as well as hiding it.
        if (ComponentTag.fromDesc(component.getTag()) != ComponentTag.VOUCHER_APPLIED) {
            arrowView.setOnClickListener(null);
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setOnClickListener(this);
            arrowView.setVisibility(View.VISIBLE);
        }
        // The memo and the whole root stay clickable for every tag, so taps still open the link or
        // dialog when the arrow is hidden.
        autoMemoView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);

        String tip = component.getVoucherTip();
        if (TextUtils.isEmpty(tip)) {
            voucherTipView.setVisibility(View.GONE);
        } else {
            voucherTipView.setVisibility(View.VISIBLE);
            voucherTipView.setText(tip);
        }

        // A voucher type of exactly "platform" maps to "platform"; any other value, null included,
        // maps to "shop". The SHOP_PROMOTION tag maps to "shop_promotion". This runs on every
        // bind.
        if (ComponentTag.fromDesc(component.getTag()) == ComponentTag.VOUCHER_APPLIED) {
            openTradePage(TextUtils.equals("platform", component.getVoucherType()) ? "platform" : "shop");
        }
        if (ComponentTag.fromDesc(component.getTag()) == ComponentTag.SHOP_PROMOTION) {
            openTradePage("shop_promotion");
        }
    }

    @Override
    public void onClick(View v) {
        // A non-empty link takes precedence: it navigates through Dragon and no dialog is opened.
        // Otherwise a new dialog is built on each tap from the current applied details.
        if (!TextUtils.isEmpty(component.getLink())) {
            Dragon.fromUrl(context, component.getLink()).start();
        } else {
            // Any exception while building or showing the dialog is caught and dropped, so a
            // failed tap leaves the bar as it was.
            try {
                VoucherAppliedBottomSheetDialog dialog = new VoucherAppliedBottomSheetDialog(context, tradeEngine);
                dialog.setAppliedDetail(component.getAppliedDetails());
                // Registering this object routes the dialog's show, confirm, dismiss, check and
                // uncheck callbacks back to the methods below.
                dialog.setUserTracker(this);
                dialog.setVoucherApplyChangedListener(this);
                dialog.show();
                if (ComponentTag.fromDesc(component.getTag()) == ComponentTag.VOUCHER_APPLIED) {
                    openTradePage(TextUtils.equals("platform", component.getVoucherType()) ? "platform" : "shop");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Accepts only the three codes its callers produce. An empty or unknown code does nothing.
     */
    private void openTradePage(String code) {
        if (TextUtils.isEmpty(code))
            return;
        switch (code) {
            case "shop_promotion":
            case "shop":
            case "platform":
                tradeEngine.getTradePage();
                break;
            default:
        }
    }

    @Override
    public final void onDismissWithoutConfirm() {
        // A dismissal without confirming is recorded as action "close" with no voucher type.
        trackVoucherAction(2101, "close", "");
    }

    @Override
    public void onApplyChanged(Map<String, Boolean> appliedData) {
        // The component is updated in place and then sent as the event data, so handlers read the
        // new selection from it.
        component.updateVoucherSelected(appliedData);
        LazEvent event = LazEvent.Builder.of(PopLayerConstants.APPLY_VOUCHER_EVENT, context)
                .setData(component)
                .build();
        eventCenter.postQueued(event);
    }

    @Override
    public final void onVoucherChecked(int index, String type, String sellerId, String promotionId) {
        // Each check emits two events: the generic select through trackVoucherAction, and a typed
        // click event. The index is sent as a string, for example 0 becomes "0". Type "CATAGORY"
        // sends a platform-coupon event and "SELLER" sends a store-coupon event; any other type
        // sends only the generic one.
        trackVoucherAction(2101, "select", type);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("placement_sequence", index + "");
        dataMap.put("sellerid", sellerId);
        dataMap.put("promotion_id", promotionId);
        dataMap.put("select_status", "selected");
        if (TextUtils.equals("CATAGORY", type)) {
            CheckoutTracker.trackPlatformCouponSelectClick(tradeEngine, dataMap);
        } else if (TextUtils.equals("SELLER", type)) {
            CheckoutTracker.trackStoreCouponSelectClick(tradeEngine, dataMap);
        }
    }

    @Override
    public final void onVoucherUnchecked(int index, String type, String sellerId, String promotionId) {
        // Mirrors onVoucherChecked, with select_status "unSelected" and the generic unselect
        // action.
        trackVoucherAction(2101, "unselect", type);
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("placement_sequence", index + "");
        dataMap.put("sellerid", sellerId);
        dataMap.put("promotion_id", promotionId);
        dataMap.put("select_status", "unSelected");
        if (TextUtils.equals("CATAGORY", type)) {
            CheckoutTracker.trackPlatformCouponSelectClick(tradeEngine, dataMap);
        } else if (TextUtils.equals("SELLER", type)) {
            CheckoutTracker.trackStoreCouponSelectClick(tradeEngine, dataMap);
        }
    }


    @Override
    public final void onConfirm() {
        trackVoucherAction(2101, "confirm", "");
    }

    @Override
    public final void onShow() {
        trackVoucherAction(2201, "", "");
    }

    /**
     * Records an event only when the engine's trade page is a LazShippingToolActivity. pageId 2201
     * leads to exposure tracking and 2101 to action tracking; other page ids and unmatched actions
     * record nothing.
     */
    private void trackVoucherAction(int pageId, String action, String voucherType) {
        tradeEngine.getTradePage();
        if (tradeEngine.getTradePage() instanceof LazShippingToolActivity) {
            if (pageId == 2201) {
                // With no risk-tips icon, plain voucher exposure is tracked. When the icon is
                // present, a risk-control exposure is sent instead, carrying the component's
                // voucher type.
                if (TextUtils.isEmpty(component.getRiskTipsIcon())) {
                    CheckoutTracker.trackVoucherExposure(tradeEngine);
                } else {
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("riskcontrolcoupon_type", component.getVoucherType());
                    CheckoutTracker.trackRiskControlCouponExposure(tradeEngine, dataMap);
                }
            } else if (pageId == 2101) {
                switch (action) {
                    case "select":
                        HashMap<String, String> dataMap = new HashMap<>();
                        // voucher_type is added only when non-empty. For example, select with
                        // "SELLER" sends {voucher_type=SELLER}, while confirm and close, which
                        // pass "", never reach this branch.
                        if (!TextUtils.isEmpty(voucherType)) {
                            dataMap.put("voucher_type", voucherType);
                        }
                        CheckoutTracker.trackVoucherSelect(tradeEngine, dataMap);
                        break;
                    case "unselect":
                        HashMap<String, String> dataMap2 = new HashMap<>();
                        if (!TextUtils.isEmpty(voucherType)) {
                            dataMap2.put("voucher_type", voucherType);
                        }
                        CheckoutTracker.trackVoucherDeselect(tradeEngine, dataMap2);
                        break;
                    case "confirm":
                        CheckoutTracker.trackVoucherConfirm(tradeEngine);
                        break;
                    case "close":
                        CheckoutTracker.trackVoucherClose(tradeEngine);
                        break;
                }
            }
        }
    }

}
