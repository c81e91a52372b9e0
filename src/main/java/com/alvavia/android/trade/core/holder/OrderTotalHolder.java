/*
 * Shows the checkout order total: a label, the amount, a proceed control shown as either an image
 * or text, an optional VAT tip icon and an optional action icon. onBindData recomputes the presale
 * and prePayment flags from the component's included item types. It also sizes the proceed image
 * from numbers in its URL, sets the button's enabled state and background, and sends an
 * order-total exposure track. onClick reuses those flags: a proceed tap is debounced, lets a
 * hosting LazShippingToolActivity check its declaration banner, then tracks proceed-to-pay with
 * the submit action's type and URL. Both tracks append extra fields through addBuryingParams.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.mode.entity.TotalPayment;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

public final class OrderTotalHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    /**
     * The engine uses this factory to create the holder, with OrderTotalComponent as its
     * dependency type.
     */
    public static final ViewHolderFactory<View, OrderTotalComponent, OrderTotalHolder> FACTORY = new ViewHolderFactory<View, OrderTotalComponent, OrderTotalHolder>() {
        @Override
        public OrderTotalHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderTotalHolder(context, engine, OrderTotalComponent.class);
        }
    };
    private FontTextView label;
    private FontTextView amount;
    private ViewGroup proceedLayout;
    private FontTextView proceedText;
    private TUrlImageView proceedIcon;
    private IconFontTextView questionIcon;
    private TUrlImageView actionIcon;

    /**
     * Both flags are set on every bind and read by onClick, so a tap reports the order kind of the
     * most recently bound data.
     */
    private boolean presale = false;
    private boolean prePayment = false;
    /**
     * Wall-clock time in milliseconds of the last accepted proceed tap. It starts at 0, so the
     * first tap always passes the debounce.
     */
    private long lastClickTime = 0;

    /**
     * Sends a VAT click track through the given holder's engine.
     */
    static void trackVatTipClick(OrderTotalHolder holder) {
        CheckoutTracker.trackVatClick(holder.engine);
    }

    @Override
    protected void onBindData(Object data) {
        OrderTotalComponent orderTotalComponent = (OrderTotalComponent) data;
        List<String> list = orderTotalComponent.getIncludeItemTypes();
        // Both flags are recomputed on each bind, and a null list clears both.
        if (list != null && list.contains("")) {
            presale = true;
        } else {
            presale = false;
        }
        if (list != null && list.contains("prePayment")) {
            prePayment = true;
        } else {
            prePayment = false;
        }
        // The image branch runs only when a submit exists and has a non-empty icon URL; otherwise
        // the submit text is shown and the image hidden.
        String iconUrl = orderTotalComponent.getSubmit() != null ? orderTotalComponent.getSubmit().getIcon() : null;
        if (orderTotalComponent.getSubmit() != null && !TextUtils.isEmpty(iconUrl)) {
            proceedText.setVisibility(View.GONE);
            proceedIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams iconLp = proceedIcon.getLayoutParams();
            int newWidth = 0;
            // Worked example: for a URL ending in -120-40.png, ratio is 40 and newWidth first
            // parses as 120, so with a layout height of 20 px the width becomes 20 * 120 / 40 =
            // 60. A parse failure, a missing number or a non-positive result leaves the width
            // untouched. The last case includes a height equal to the negative WRAP_CONTENT
            // constant.
            try {
                // 图片 url 中包含尺寸，eg：Screenshot_2022072355_1656558676654-958-88.webp，计算newWidth = 目标高度 * 宽度 / 原始高度
                if (iconUrl.lastIndexOf('.') > 0) {
                    String url = iconUrl.substring(0, iconUrl.lastIndexOf('.'));
                    if (url.lastIndexOf('-') > 0 && url.length() > url.lastIndexOf('-')) {
                        int ratio = 0;
                        try {
                            ratio = Integer.parseInt(url.substring(url.lastIndexOf('-') + 1));
                        } catch (Exception ignored) {
                        }
                        // The dash index comes from the extension-less url but is applied to
                        // iconUrl; both share that prefix, so this cuts off the last dash and its
                        // number.
                        url = iconUrl.substring(0, url.lastIndexOf('-'));
                        if (url.lastIndexOf('-') > 0 && url.length() > url.lastIndexOf('-') && ratio > 0) {
                            newWidth = Integer.parseInt(url.substring(url.lastIndexOf('-') + 1));
                            if (newWidth > 0) {
                                // 保持比例
                                newWidth = iconLp.height * newWidth / ratio;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            if (newWidth > 0) {
                iconLp.width = newWidth;
            }
            // 更新图片尺寸
            proceedIcon.setLayoutParams(iconLp);
            proceedIcon.setImageUrl(iconUrl);
        } else {
            proceedText.setVisibility(View.VISIBLE);
            proceedIcon.setVisibility(View.GONE);
            proceedText.setText(orderTotalComponent.getSubmitText());
        }
        proceedLayout.setOnClickListener(this);
        // Enabled state and background both follow isSubmitEnabled, so a disabled submit gets the
        // disable-outline color and ignores taps.
        proceedLayout.setEnabled(orderTotalComponent.isSubmitEnabled());
        proceedLayout.setBackgroundResource(orderTotalComponent.isSubmitEnabled() ? R.color.arise_trade_text_black : R.color.colour_disable_outline);

        // format order total component title
        String title = orderTotalComponent.getTitle();
        if (TextUtils.isEmpty(title)) { // default title
            title = "";
        }
        if (!title.endsWith(":")) {
            title = android.taobao.windvane.embed.a_2.a(title, "");
        }
        label.setText(title);
        amount.setText(orderTotalComponent.getTotalAmount());

        TotalPayment payment = orderTotalComponent.getPayment();
        // The question icon is shown, counted as an exposure and given a VatDetailClickListener
        // only when the payment carries a VAT tip.
        if (payment != null && payment.getVatTaxTip() != null) {
            //增值税曝光
            questionIcon.setVisibility(View.VISIBLE);
            CheckoutTracker.trackVoucherExposure(engine);
            questionIcon.setOnClickListener(new VatDetailClickListener(this, payment));
        }

        String content = "";
        String type = "";

        if (presale) {
            content = "presale_order";
        } else {
            content = "normal_order";
        }

        if (prePayment) {
            type = "prePayment";
        } else {
            type = "normal";
        }

        // The flags map to the two track values; for example, prePayment without presale sends
        // content normal_order and type prePayment. Exceptions are swallowed so the rest of the
        // bind still runs.
        try {
            HashMap<String, String> params= new HashMap<>();
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
            addBuryingParams(orderTotalComponent, params);
            CheckoutTracker.trackOrderTotalExposure(engine, params);
        } catch (Exception ignored) {}

        String actionIconUrl = orderTotalComponent.getActionIcon();
        // The action icon is made visible and loaded only for a non-empty URL.
        if (!TextUtils.isEmpty(actionIconUrl)) {
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setImageUrl(actionIconUrl);
        }

    }

    public OrderTotalHolder(@NonNull Context context, LazTradeEngine engine, Class dependencyType) {
        super(context, engine, dependencyType);
    }

    /**
     * Calls j_2.a on params, first with the component's burying point and then with the payment's
     * extras, skipping each one that is null. A null component adds nothing.
     */
    private static void addBuryingParams(OrderTotalComponent orderTotalComponent, HashMap<String, String> params) {
        if (orderTotalComponent == null) {
            return;
        }
        JSONObject buryingPoint = orderTotalComponent.getBuryingPoint();
        if (buryingPoint != null) {
            com.airbnb.lottie.j_2.a(params, buryingPoint);
        }
        TotalPayment tp = orderTotalComponent.getPayment();
        if (tp != null && tp.getPaymentExtra() != null) {
            com.airbnb.lottie.j_2.a(params, tp.getPaymentExtra());
        }
    }
    @Override
    public void onClick(View v) {
        // Taps that arrive before any data is bound are ignored.
        if (data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.arise_trade_order_total_proceed_next_layout:
                long now = System.currentTimeMillis();
                // Debounce: a tap less than 800 ms after the last accepted one is dropped. For
                // example, with the last accepted tap at 10000 ms, a tap at 10500 is ignored,
                // while one at 10800 is accepted and becomes the new reference.
                if ((now - lastClickTime) < 800) {
                    return;
                }
                lastClickTime = now;
                // The banner check runs only when the view's context is that activity, and it runs
                // before the tap is tracked.
                if (getView().getContext() instanceof LazShippingToolActivity) {
                    ((LazShippingToolActivity) getView().getContext()).getLazShippingToolPresenter().checkDeclarationBanner(((OrderTotalComponent) data));
                }

                // getSubmit() is dereferenced directly, so a proceed tap expects the bound
                // component to have a submit object.
                String actionType = ((OrderTotalComponent) data).getSubmit().getActionType();
                String actionUrl = ((OrderTotalComponent) data).getSubmit().getActionUrl();

                String content = "";
                String type = "";
                if (presale) {
                    content = "presale_order";
                } else {
                    content = "normal_order";
                }

                if (prePayment) {
                    type = "prePayment";
                } else {
                    type = "normal";
                }
                OrderTotalComponent component = (OrderTotalComponent) data;
                if (component != null) {
                    try {
                        HashMap<String, String> params= new HashMap<>();
                        if (!TextUtils.isEmpty(content)) {
                            params.put("content", content);
                        }
                        if (!TextUtils.isEmpty(type)) {
                            params.put("type", type);
                        }
                        // A blank action type is reported as Empty.
                        if (TextUtils.isEmpty(actionType)) {
                            actionType = "Empty";
                        }
                        params.put("action_type", actionType);
                        if (!TextUtils.isEmpty(actionType)) {
                            params.put("action_url", actionUrl);
                        }
                        addBuryingParams(component, params);
                        CheckoutTracker.trackProceedToPay(engine, params);
                    } catch (Exception ignored) {}
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned without being added to parent.
        return inflater.inflate(R.layout.laz_trade_component_checkout_order_total, parent, false);
    }

    @Override
    protected void initView(@NonNull View rootView) {
        label = rootView.findViewById(R.id.arise_trade_order_total_label);
        amount = rootView.findViewById(R.id.arise_trade_order_total_amount);
        proceedLayout = rootView.findViewById(R.id.arise_trade_order_total_proceed_next_layout);
        proceedText = rootView.findViewById(R.id.arise_trade_order_total_proceed_next_text);
        proceedIcon = rootView.findViewById(R.id.arise_trade_order_total_proceed_next_icon);
        questionIcon = rootView.findViewById(R.id.arise_trade_order_total_question_icon);
        actionIcon = rootView.findViewById(R.id.payment_place_order_action_icon);
    }
}
