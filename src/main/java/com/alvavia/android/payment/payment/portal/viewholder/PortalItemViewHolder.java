/*
 * Renders one payment-method row of the portal list from the JSON object in its model: icon,
 * title, a strip of channel logos, either an arrow or a radio image with an optional tip banner, a
 * dimmed disabled state and discount texts. bind is the entry point. selectItem stores the row's
 * id as the model's selected id and rebinds, so the radio image and tip are redrawn.
 * applyImageWidth sizes images from the width and height numbers in their URLs. Each bind also
 * posts track event 25006 through the model's engine, with the item's dataTrackerMap as string
 * params.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.payment.portal.model.PortalItemModel;
import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.android.utils.SafeParseUtil;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 支付入口item viewholder.
 */
public final class PortalItemViewHolder extends PortalViewHolder {

    /**
     * Every view field is looked up once in the constructor and reused on each bind, so bind must
     * reset any view state that a previous row may have left.
     */
    Context context;
    View itemView;
    TUrlImageView iconView;
    TextView titleView;
    ViewGroup channelLogoLayout;
    TextView discountView;     // 折扣
    TextView discountHintView;  // 折扣提示
    View arrowView;
    ImageView checkboxView;
    ViewGroup itemLayout;
    ViewGroup paymentTipLayout;
    TUrlImageView paymentTipLogoView;
    TextView paymentTipView;

    @Override
    public final void bind(PortalModel portalModel) {
        // Any other model type returns at once, and the row keeps whatever it last showed.
        if (!(portalModel instanceof PortalItemModel)) {
            return;
        }

        PortalItemModel model = (PortalItemModel)portalModel;
        // bind needs a non-null item, since every read below goes through it.
        JSONObject item = model.item;

        // 图标
        if (!TextUtils.isEmpty(item.getString("icon"))) {
            iconView.setVisibility(View.VISIBLE);
            String url = item.getString("icon");
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // The width is scaled from the icon's current layout height; if the URL carries no
            // usable size, the width is left as it was.
            applyImageWidth(url, layoutParams);
            iconView.setLayoutParams(layoutParams);
            iconView.setImageUrl(url);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // 支付方式名称
        titleView.setText(item.getString("title"));

        // 渠道logo列表
        JSONArray channelLogoList = item.getJSONArray("channelLogoList");
        if (channelLogoList != null && channelLogoList.size() > 0) {
            channelLogoLayout.setVisibility(View.VISIBLE);
            // Logos from the previous bind are removed first; without this, a reused holder would
            // add the new logos after the old ones.
            channelLogoLayout.removeAllViews();
            for (int i = 0; i < channelLogoList.size(); i++) {
                String logoUrl = channelLogoList.getString(i);
                TUrlImageView channelLogoView = new TUrlImageView(channelLogoLayout.getContext());
                channelLogoView.setImageUrl(logoUrl);
                channelLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view is added before its layout params are read, because params are only
                // assigned when the view is added to the parent.
                channelLogoLayout.addView(channelLogoView);
                ViewGroup.LayoutParams layoutParams = channelLogoView.getLayoutParams();
                // The height is fixed at an adapted 20 before applyImageWidth runs, because the
                // width is scaled from this height.
                layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(channelLogoLayout.getContext(), 20);
                applyImageWidth(logoUrl, layoutParams);
                channelLogoView.setLayoutParams(layoutParams);

                // 添加间隔
                View view = new View(channelLogoLayout.getContext());
                // A transparent 9-by-20 spacer follows every logo, including the last one.
                view.setBackgroundColor(Color.TRANSPARENT);
                channelLogoLayout.addView(view);
                layoutParams = view.getLayoutParams();
                layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(channelLogoLayout.getContext(), 20);
                layoutParams.width = ScreenUtils2.getAdaptDimensionPixelSize(channelLogoLayout.getContext(), 9);
                view.setLayoutParams(layoutParams);
            }
        } else {
            channelLogoLayout.setVisibility(View.GONE);
        }

        // 选择按钮
        if ("select".equals(item.getString("type"))) {
            // Only "select" rows show the radio image; every other type shows the arrow and hides
            // the tip.
            arrowView.setVisibility(View.GONE);
            checkboxView.setVisibility(View.VISIBLE);
            JSONObject payMethodTip = item.getJSONObject("payMethodTip");
            // The tip is considered only when this row is the selected one, or when the tip's
            // alwaysShow flag is true. Otherwise the radio shows as unselected and the tip is
            // hidden.
            if (TextUtils.equals(item.getString("id"), model.getSelectedItemId())
                    || (payMethodTip != null && payMethodTip.getBooleanValue("alwaysShow"))) {
                if (TextUtils.equals(item.getString("id"), model.getSelectedItemId())) {
                    checkboxView.setImageResource(R.drawable.laz_trade_radio_selected);
                } else {
                    checkboxView.setImageResource(R.drawable.laz_trade_radio_unselected);
                }

                // BIZUM 和 MBWAY 不显示payment tip
                if (payMethodTip != null && !payMethodTip.isEmpty()
                        && !TextUtils.equals(item.getString("serviceOption"), "ONLINE_BANKING_BIZUM")
                        && !TextUtils.equals(item.getString("serviceOption"), "MBWAY")) {
                    // This is reached only for a non-empty tip object whose serviceOption is
                    // neither of the two excluded values.
                    paymentTipLayout.setVisibility(View.VISIBLE);
                    paymentTipLogoView.setImageUrl(payMethodTip.getString("logo"));
                    String color = payMethodTip.getString("color");
                    // An empty color leaves the tip background as it was last set; Color.WHITE is
                    // passed as the fallback for parsing.
                    if (!TextUtils.isEmpty(color)) {
                        paymentTipLayout.setBackgroundColor(SafeParseUtil.parseColor(color, Color.WHITE));
                    }
                    String text = payMethodTip.getString("text");
                    HtmlLinkFormatter formatter = new HtmlLinkFormatter();
                    // Links in the tip text respond to taps only because the constructor set
                    // LinkMovementMethod on this view.
                    paymentTipView.setText(formatter.linkifyHtml(text, new LinkClickHandler(this)));
                } else {
                    paymentTipLayout.setVisibility(View.GONE);
                }
            } else {
                checkboxView.setImageResource(R.drawable.laz_trade_radio_unselected);
                paymentTipLayout.setVisibility(View.GONE);
            }
        } else {
            checkboxView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            paymentTipLayout.setVisibility(View.GONE);
        }

        // 不可点击状态
        boolean disable = item.getBooleanValue("disable");
        // Disabled rows are drawn at half opacity but still get a click listener, which is passed
        // the disable flag.
        itemLayout.setAlpha(disable ? 0.5f : 1f);
        // A new listener replaces the previous one on every bind, so it always holds the current
        // item and model.
        itemView.setOnClickListener(new PortalItemClickListener(this, disable, item, portalModel));

        // 折扣
        JSONObject paymentDiscountInfo = item.getJSONObject("paymentDiscountInfo");
        // If the discount info is missing or empty, both discount views are hidden; otherwise each
        // view is shown only when its own string is non-empty.
        if (paymentDiscountInfo == null || paymentDiscountInfo.isEmpty()) {
            discountView.setVisibility(View.GONE);
            discountHintView.setVisibility(View.GONE);
        } else {
            // 折扣金额
            String discountFee = paymentDiscountInfo.getString("paymentDiscountFee");
            if (!TextUtils.isEmpty(discountFee)) {
                discountView.setText(discountFee);
                discountView.setVisibility(View.VISIBLE);
            } else {
                discountView.setVisibility(View.GONE);
            }

            // 折扣提示信息
            String hint = paymentDiscountInfo.getString("addCardPaymentDiscountHint");
            if (!TextUtils.isEmpty(hint)) {
                discountHintView.setText(hint);
                discountHintView.setVisibility(View.VISIBLE);
            } else {
                discountHintView.setVisibility(View.GONE);
            }
        }

        // 支付方式曝光埋点
        trackEvent(model, 25006);
    }

    /** Marks the row's item as the selected one and draws the row again. */
    public final void selectItem(PortalItemModel model) {
        // A null model or item leaves the row unchanged.
        if (model == null || model.item == null) {
            return;
        }
        model.setSelectedItemId(model.item.getString("id"));
        // The row is rebound because a new selection changes both the radio image and the tip's
        // visibility, and the rebind posts the exposure event again.
        bind(model);
    }

    public PortalItemViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        iconView = itemView.findViewById(R.id.payment_portal_item_icon);
        titleView = itemView.findViewById(R.id.payment_portal_item_title);
        channelLogoLayout = itemView.findViewById(R.id.payment_portal_item_image_layout);
        discountView = itemView.findViewById(R.id.payment_portal_item_discount);
        discountHintView = itemView.findViewById(R.id.payment_portal_item_discount_hint);
        arrowView = itemView.findViewById(R.id.payment_portal_item_arrow);
        checkboxView = itemView.findViewById(R.id.payment_portal_item_checkbox);
        itemLayout = itemView.findViewById(R.id.payment_portal_item_layout);
        paymentTipLayout = itemView.findViewById(R.id.ll_payment_tip);
        paymentTipLogoView = itemView.findViewById(R.id.iv_payment_tip_logo);
        paymentTipView = itemView.findViewById(R.id.tv_payment_tip);
        // Without this movement method, clickable spans in the tip text would not receive taps.
        paymentTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Expects a URL ending in "-W-H.ext" and sets the width to W * height / H. For
     * "a/logo-120-40.png" with a height of 60: t2 is "40", t4 is "120", and the width becomes 120
     * * 60 / 40 = 180. Integer division truncates.
     */
    private static void applyImageWidth(String url, ViewGroup.LayoutParams layoutParams) {
        // 获取默认宽度
        int defaultWidth = 0;
        // A URL with no dot, or whose only dot is the first character, keeps its width.
        int lastIndexOfUrl = url.lastIndexOf('.');
        if (lastIndexOfUrl > 0) {
            String t1 = url.substring(0, lastIndexOfUrl);
            int lastIndexOfT1 = t1.lastIndexOf('-');
            if (lastIndexOfT1 > 0 && t1.length() > lastIndexOfT1) {
                String t2 = t1.substring(lastIndexOfT1 + 1);
                int defaultHeight = 0;
                try {
                    // A non-numeric height segment leaves defaultHeight at 0, which later skips
                    // the width step.
                    defaultHeight = Integer.parseInt(t2);
                } catch (Exception e) {
                    // ignore
                }

                // t1 is a prefix of url, so cutting url at the same dash gives the text before the
                // height segment.
                String t3 = url.substring(0, lastIndexOfT1);
                int lastIndexOfT3 = t3.lastIndexOf('-');
                if (lastIndexOfT3 > 0 && t3.length() > lastIndexOfT3 && defaultHeight > 0) {
                    String t4 = t3.substring(lastIndexOfT3 + 1);
                    try {
                        defaultWidth = Integer.parseInt(t4);
                        if (defaultWidth > 0) {
                            // If the layout height is MATCH_PARENT (-1) or WRAP_CONTENT (-2), the
                            // result is negative and is not applied below.
                            defaultWidth = defaultWidth * layoutParams.height / defaultHeight ;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        // 调整宽度
        if (defaultWidth > 0) {
            layoutParams.width = defaultWidth;
        }
    }

    /**
     * Does nothing when the model has no engine. The page name is fixed and non-empty, so
     * PaymentPageTrackSubscriber does not drop the event early.
     */
    static void trackEvent(PortalItemModel model, int index) {
        if (model.engine != null) {
            // Values are converted with String.valueOf, so a JSON null becomes the text "null".
            Map<String, String> map = new HashMap();
            JSONObject dataTracker = SafeJsonUtil.getValue(model.item, JSONObject.class, "dataTrackerMap");
            if (dataTracker != null) {
                Set<String> keys = dataTracker.keySet();
                for (String key : keys) {
                    map.put(key, String.valueOf(dataTracker.get(key)));
                }
            }

            EventCenter eventCenter = model.engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(model.engine.getPageTrackKey(), index);
            builder.setPageName("payment_page");
            builder.addParams(map);
            eventCenter.postQueued(builder.build());
        }
    }
}
