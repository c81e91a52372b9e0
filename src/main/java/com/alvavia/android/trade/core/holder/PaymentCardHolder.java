/*
 * Shows a single payment-method card built from the first entry of the component's
 * paymentMethodList options. onBindData reads that option, hides the icon for ADD_NEW_METHOD or
 * otherwise sizes and loads it from its URL, sets the title and sends a pay-channel exposure
 * track. A tap stashes the component in the router under key 208, tracks a view-all-pay-channel
 * event, and navigates with the same key to the option's action URL. buildTrackParams turns the
 * option's fields into the tracking map that both paths send.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.PaymentCardComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class PaymentCardHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    public static final ViewHolderFactory<View, PaymentCardComponent, PaymentCardHolder> FACTORY = new ViewHolderFactory<View, PaymentCardComponent, PaymentCardHolder>() {
        @Override
        public PaymentCardHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new PaymentCardHolder(context, engine, PaymentCardComponent.class);
        }
    };
    // 第一个 option 的 view
    private FontTextView title;

    @Override
    protected void onBindData(Object data) {
        // 更新视图
        JSONObject paymentMethodList = ((PaymentCardComponent) data).getPaymentMethodList();
        // A null list or empty options leaves the card unchanged, and no click listener is
        // attached.
        if (paymentMethodList != null) {
            JSONArray options = paymentMethodList.getJSONArray("options");
            if (options == null || options.size() == 0) {
                return;
            }

            // 只显示一个 option，取第一个
            JSONObject option = options.getJSONObject(0);
            // An option without a type is ignored; onClick applies the same check before acting.
            if (option == null || TextUtils.isEmpty(option.getString("type"))) return;

            // set click
            rootView.setOnClickListener(this);

            // set icon
            String type = option.getString("type");
            switch (type) {
                // An add-new-method option gets no icon, while every other type shows one.
                case "ADD_NEW_METHOD":
                    icon.setVisibility(View.GONE);
                    break;
                default:
                    icon.setVisibility(View.VISIBLE);
                    String iconUrl = option.getString("icon");
                    ViewGroup.LayoutParams iconLp = icon.getLayoutParams();
                    // The width comes from the last two dash-separated numbers before the
                    // extension, computed as layout height times the second-to-last number over
                    // the last. For example, card-60-20.png with a height of 30 gives 30 * 60 / 20
                    // = 90. A null URL, an unparsable number or a non-positive result keeps the
                    // existing width.
                    int newWidth = 0;
                    // 图片 url 中包含尺寸
                    if (iconUrl != null && iconUrl.lastIndexOf('.') > 0) {
                        String url = iconUrl.substring(0, iconUrl.lastIndexOf('.'));
                        if (url.lastIndexOf('-') > 0 && url.length() > url.lastIndexOf('-')) {
                            int ratio = 0;
                            try {
                                ratio = Integer.parseInt(url.substring(url.lastIndexOf('-') + 1));
                            } catch (Exception ignored) {}
                            url = iconUrl.substring(0, url.lastIndexOf('-'));
                            if (url.lastIndexOf('-') > 0 && url.length() > url.lastIndexOf('-') && ratio > 0) {
                                try {
                                    newWidth = Integer.parseInt(url.substring(url.lastIndexOf('-') + 1));
                                    if (newWidth > 0) {
                                        // 保持比例
                                        newWidth = iconLp.height * newWidth / ratio;
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                    if (newWidth > 0) {
                        iconLp.width = newWidth;
                    }
                    // 更新图片尺寸
                    icon.setLayoutParams(iconLp);
                    icon.setImageUrl(iconUrl);
                    break;
            }

            // set title
            title.setText(option.getString("title"));

            // Tracking errors are swallowed so the bound icon and title stay in place.
            try {
                HashMap<String, String> trackParams = buildTrackParams(option);
                // tracks
                CheckoutTracker.trackPayChannelExposure(engine, trackParams);
            } catch (Exception ignored) {

            }
        }
    }

    public PaymentCardHolder(@NonNull Context context, LazTradeEngine engine, Class dependencyType) {
        super(context, engine, dependencyType);
    }

    /**
     * Keys are added only for non-empty values, so an option with only a type gives a one-entry
     * map. attributes is read only when present, for saveAccount and userType.
     */
    private static HashMap<String, String> buildTrackParams(JSONObject option) {
        String channelCode = option.getString("subServiceOption");

        // tracks
        HashMap<String, String> trackParams = new HashMap<>(16);
        if (!TextUtils.isEmpty(channelCode)) {
            trackParams.put("channel_code", channelCode);
        }
        String type = option.getString("type");
        if (!TextUtils.isEmpty(type)) {
            trackParams.put("type", type);
        }
        String recommendType = option.getString("recommendType");
        if (!TextUtils.isEmpty(recommendType)) {
            trackParams.put("recommand_reason", recommendType);
        }
        if (option.getJSONObject("attributes") != null) {
            if (!TextUtils.isEmpty(option.getJSONObject("attributes").getString("saveAccount"))) {
                trackParams.put("channel_account_saved", option.getJSONObject("attributes").getString("saveAccount"));
            }
            if (!TextUtils.isEmpty(option.getJSONObject("attributes").getString("userType"))) {
                trackParams.put("user_type", option.getJSONObject("attributes").getString("userType"));
            }
        }
        return trackParams;
    }

    @Override
    public void onClick(View v) {
        // The first option is re-read from the current data instead of cached from the bind. The
        // method returns without stashing or navigating when that option has no type or no action
        // object.
        TradeRouter tradeRouter = engine.getRouter(TradeRouter.class);
        JSONObject paymentMethodList = ((PaymentCardComponent) data).getPaymentMethodList();
        JSONArray options = paymentMethodList.getJSONArray("options");
        JSONObject option = options == null || options.size() == 0 ? null : options.getJSONObject(0);
        if (option == null || TextUtils.isEmpty(option.getString("type"))) return;

        JSONObject action = option.getJSONObject("action");
        if (action == null) {
            return;
        }

        // 去掉 isUserSelect 标识
        paymentMethodList.remove("isUserSelect");

        // 暂存当前组件
        tradeRouter.STASH.put(208, (Component) data);

        // tracks
        try {
            // Sends the same parameters as the exposure track; a failure is swallowed so
            // navigation still happens.
            HashMap<String, String> trackParams = buildTrackParams(option);
            CheckoutTracker.trackViewAllPayChannel(engine, trackParams);
        } catch (Exception ignored) {}

        // Navigation uses key 208, the same key the component was just stashed under.
        tradeRouter = engine.getRouter(TradeRouter.class);
        tradeRouter.navigate(208, action.getString("actionUrl"), context);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_payment_card, parent, false);
    }

    /**
     * Kept from initView so onBindData can make the whole card clickable.
     */
    private View rootView;
    private TUrlImageView icon;

    @Override
    protected void initView(@NonNull View rootView) {
        this.rootView = rootView;
        RelativeLayout layout = rootView.findViewById(R.id.laz_trade_payment_card_layout);
        this.icon = rootView.findViewById(R.id.iv_laz_trade_payment_card_icon);
        this.title = rootView.findViewById(R.id.tv_laz_trade_payment_card_title);
        IconFontTextView arrow = rootView.findViewById(R.id.icf_laz_trade_payment_card_arrow);
    }
}
