/*
 * Renders the pay-again result card of the payment query page from a bound PayAgainComponent.
 * onBindData sends impression event 26006, fills the status icon, title, description and pay-again
 * button, and rebuilds one button per bottom button entry. The pay-again button either redirects
 * to its URL or marks the pay-again data submitted and asks the page to re-request; bottom buttons
 * either jump to their URL or mark themselves clicked and re-request. Each click is then tracked
 * as event 26008 or 26009 through trackEvent. initView must run before onBindData, because binding
 * writes into the views initView caches.
 */
package com.alvavia.android.payment.paymentquery.holder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentquery.bean.BottomButton;
import com.alvavia.android.payment.paymentquery.component.biz.PayAgainComponent;
import com.alvavia.android.payment.paymentquery.util.MainThreadPoster;
import com.alvavia.android.payment.utils.UrlEncoder;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.android.design.button.LazStateButton;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

public final class PayAgainVH extends AbsCommonDxViewHolder {
    /**
     * Factory that builds a PayAgainVH registered for the PayAgainComponent class.
     */
    public static final ViewHolderFactory<View, PayAgainComponent, PayAgainVH> creator = new ViewHolderFactory<View, PayAgainComponent, PayAgainVH>() {
        @Override
        public final PayAgainVH createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new PayAgainVH(context, lazTradeEngine, PayAgainComponent.class);
        }
    };
    /**
     * Set by the latest onBindData; both click listeners read it at click time, so they act on
     * whatever was bound last.
     */
    private PayAgainComponent component;
    private TUrlImageView statusIconView;
    private FontTextView titleView;
    private FontTextView descView;
    private LazButton payAgainButton;
    /**
     * Row that holds the generated LazStateButtons; it is cleared and refilled only when a bind
     * brings a non-empty bottom button list.
     */
    private LinearLayout buttonsContainer;

    /**
     * One listener shared by every generated bottom button; it recovers the BottomButton from the
     * view tag, performs its action first, then looks the button up in the current list to build
     * the tracking payload.
     */
    private final View.OnClickListener bottomButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            BottomButton bottomButton = (BottomButton) v.getTag();
            handleBottomButtonClick(PayAgainVH.this, bottomButton);
            List<BottomButton> bottomButtonList = component.getBottomButtonList();
            if (bottomButtonList == null) {
                return;
            }
            // Matching is by text, not identity, so the first entry with equal text wins and no
            // event is sent when none matches. Example: list A, B and a tap on B matches on the
            // second pass, and event 26009 carries redirect plus the encoded URL, or click if B
            // has no URL.
            int i = 0;
            int bottomButtonListSize = bottomButtonList.size();
            while (i < bottomButtonListSize) {
                BottomButton bottomButton2 = bottomButtonList.get(i);
                if (TextUtils.equals(bottomButton.getText(), bottomButton2.getText())) {
                    HashMap hashMap = new HashMap();
                    if (TextUtils.isEmpty(bottomButton2.getUrl())) {
                        hashMap.put("action_type", "click");
                    } else {
                        hashMap.put("action_type", "redirect");
                        hashMap.put("redirect_url", UrlEncoder.encode(bottomButton2.getUrl()));
                    }
                    hashMap.put("spm", PaymentTrackUtils.buildPayErrorKey("check_my_order_button"));
                    PayAgainVH.this.trackEvent(26009, hashMap);
                    return;
                }
                i++;
            }
        }
    };

    /**
     * Branches on the pay-again action type: "redirect" navigates and tracks the URL, anything
     * else submits the pay-again request; both paths send event 26008 with the try_again_button
     * spm.
     */
    private final View.OnClickListener payAgainListener = new View.OnClickListener() {
        public void onClick(View view) {
            HashMap hashMap = new HashMap();
            if ("redirect".equals(component.getPayAgain().getActionType())) {
                String url = component.getPayAgain().getUrl();
                hashMap.put("action_type", "redirect");
                // An empty URL neither navigates nor adds redirect_url, yet the event is still
                // tracked with action_type redirect.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        Uri parse = Uri.parse(url);
                        url = url.substring(0, url.indexOf("?") + 1) + "nativeFullScreen=true&" + parse.getEncodedQuery();
                    }
                    jumpToUrl(url);
                    // An encoding failure is swallowed, so the event still goes out without
                    // redirect_url.
                    try {
                        hashMap.put("redirect_url", UrlEncoder.encode(url));
                    } catch (Exception ignored) {
                    }
                }
            } else {
                submitPayAgain(PayAgainVH.this);
                hashMap.put("action_type", "click");
            }
            hashMap.put("spm", PaymentTrackUtils.buildPayErrorKey("try_again_button"));
            PayAgainVH.this.trackEvent(26008, hashMap);
        }
    };

    /**
     * Sets the submit flag before handing the component to doAsyncRequest, so the component passed
     * to the page carries it. It does nothing when there is no pay-again data; a page other than
     * PaymentQueryPage, or any exception, also skips the request.
     */
    static void submitPayAgain(PayAgainVH vh) {
        if (vh.component.getPayAgain() != null) {
            vh.component.getPayAgain().setSubmit(true);
            try {
                if (vh.engine != null && vh.engine.getTradePage() instanceof PaymentQueryPage) {
                    ((PaymentQueryPage)vh.engine.getTradePage()).doAsyncRequest(vh.component);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Copies params into a fresh map and posts a queued track event with the given code on the
     * payment_query page. Any exception, such as one from a missing engine, is swallowed, so
     * tracking cannot abort the click handler that called it.
     */
    private void trackEvent(int eventCode, HashMap params) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.putAll(params);
            EventCenter center = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(engine.getPageTrackKey(), eventCode);
            builder.setPageName("payment_query");
            builder.addParams(hashMap);
            center.postQueued(builder.build());
        } catch (Exception ignored) {}
    }

    /**
     * A button with a URL only navigates and is not flagged. Otherwise it is flagged clicked and
     * the page re-requests with the whole component, as in submitPayAgain. A null button is
     * ignored.
     */
    static void handleBottomButtonClick(PayAgainVH vh, BottomButton bottomButton) {
        if (bottomButton != null) {
            if (!TextUtils.isEmpty(bottomButton.getUrl())) {
                vh.jumpToUrl(bottomButton.getUrl());
                return;
            }
            bottomButton.setClicked(true);
            try {
                if (vh.engine != null && vh.engine.getTradePage() instanceof PaymentQueryPage) {
                    ((PaymentQueryPage)vh.engine.getTradePage()).doAsyncRequest(vh.component);
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    protected final void onBindData(Object itemData) {
        // The unchecked cast relies on this holder being bound only to PayAgainComponent items,
        // the class the creator registers.
        PayAgainComponent itemComponent = (PayAgainComponent) itemData;
        component = itemComponent;
        String errorCode = component.getErrorCode();
        // Impression event 26006 carries the error code. entranceTimes and channel_code are added
        // only when the page is a PaymentQueryPage, and tracking failures are swallowed so binding
        // continues.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("error_code", errorCode);
            params.put("error_type", "payagain");
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                params.put("entranceTimes", String.valueOf(((PaymentQueryPage)engine.getTradePage()).getEntranceTimes()));
                params.put("channel_code", ((PaymentQueryPage)engine.getTradePage()).getChannelCode());
            }
            EventCenter center = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(engine.getPageTrackKey(), 26006);
            builder.setPageName("payment_query");
            builder.addParams(params);
            center.postQueued(builder.build());
        } catch (Exception ignored) {}
        // Only the first bottom button can auto-jump. Every bind where that button has the
        // auto-jump flag and a URL schedules its own 8000 ms redirect.
        List<BottomButton> bottomButtonList = component.getBottomButtonList();
        if (bottomButtonList != null && bottomButtonList.size() > 0) {
            final BottomButton bottomButton = bottomButtonList.get(0);
            final String redirectUrl = bottomButton.getUrl();
            if (bottomButton.isAutoJump() && !TextUtils.isEmpty(redirectUrl)) {
                MainThreadPoster.postDelayed(new DelayedRedirectTask(this, redirectUrl), 8000L);
            }
        }
        String statusIconUrl = component.getStatusIcon();
        // Empty fields hide their view with INVISIBLE rather than GONE, so the layout keeps their
        // space.
        statusIconView.setImageUrl(statusIconUrl);
        statusIconView.setVisibility(TextUtils.isEmpty(statusIconUrl) ? View.INVISIBLE : View.VISIBLE);
        String titleText = component.getTitle();
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.INVISIBLE : View.VISIBLE);
        String descText = component.getDesc();
        descView.setText(descText);
        descView.setVisibility(TextUtils.isEmpty(descText) ? View.INVISIBLE : View.VISIBLE);
        // The button shows only when pay-again data exists and has non-empty text. The type map
        // built in the else branch is not passed anywhere.
        if (component.getPayAgain() == null || TextUtils.isEmpty(component.getPayAgain().getText())) {
            payAgainButton.setVisibility(View.INVISIBLE);
        } else {
            payAgainButton.setVisibility(View.VISIBLE);
            String text = component.getPayAgain().getText();
            payAgainButton.setText(text);
            payAgainButton.setOnClickListener(payAgainListener);
            HashMap hashMap = new HashMap();
            if ("redirect".equals(component.getPayAgain().getActionType())) {
                hashMap.put("type", "redirect");
            } else {
                hashMap.put("type", "click");
            }
        }

        // With a null or empty list the container is left untouched, so buttons from an earlier
        // bind stay in place.
        List<BottomButton> bboList = component.getBottomButtonList();
        View.OnClickListener bottonListener = bottomButtonListener;
        if (bboList != null && bboList.size() > 0) {
            buttonsContainer.removeAllViews();
            for (int i = 0; i < bboList.size(); i++) {
                BottomButton bottomButton = bboList.get(i);
                LazStateButton button = new LazStateButton(buttonsContainer.getContext());
                // A weight of 1 on each button lets the row share its leftover width equally among
                // them.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(6, 0, 6, 0);
                button.setLayoutParams(params);
                button.setSizeMode("full");
                // Index 1 gets the secondary style and every other index tertiary. Example: three
                // buttons render tertiary, secondary, tertiary.
                String type = i == 1 ? "secondary" : "tertiary";
                button.setType(type);
                button.setTypeface(FontHelper2.loadTypeface(context, 7, null));
                button.setText(bottomButton.getText());
                // The tag is how bottomButtonListener learns which BottomButton was tapped.
                button.setTag(bottomButton);
                button.setOnClickListener(bottonListener);
                ViewUtils2.setNoRippleForeground(button, true);
                buttonsContainer.addView(button);
            }
        }
    }

    @Override
    protected final void initView(@NonNull View holderView) {
        // Caches the views that onBindData fills and turns off the ripple foreground on the
        // pay-again button once, at creation.
        statusIconView = holderView.findViewById(R.id.status_icon);
        titleView = holderView.findViewById(R.id.status_title);
        descView = holderView.findViewById(R.id.status_desc);
        payAgainButton = holderView.findViewById(R.id.pay_again_button);
        ViewUtils2.setNoRippleForeground(payAgainButton, true);
        buttonsContainer = holderView.findViewById(R.id.buttons_contaienr);
    }

    public PayAgainVH(@NonNull Context context, LazTradeEngine lazTradeEngine, Class itemComponent) {
        super(context, lazTradeEngine, itemComponent);
    }

    /**
     * Navigates only when the page is a PaymentQueryPage whose context is an Activity that is not
     * finishing, which also covers the 8000 ms delayed redirect. Unlike the redirect in
     * PaymentResultActionVH, the last doJumpNextUrl argument is always false.
     */
    final void jumpToUrl(String redirectUrl) {
        if (engine.getTradePage() instanceof PaymentQueryPage && engine.getTradePage().getPageContext() instanceof Activity && !((Activity)engine.getTradePage().getPageContext()).isFinishing()) {
            if (engine != null) {
                ((PaymentQueryPage)engine.getTradePage()).doJumpNextUrl(redirectUrl, true, true, false);
            }
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // Inflating with attachToRoot false means parent only supplies layout params and the view
        // is returned unattached.
        return inflater.inflate(R.layout.component_query_pay_again, parent, false);
    }
}
