/*
 * Acts on each bound PaymentResultActionComponent for the payment query page. onBindData records
 * the pay end stage, then takes one path: a redirect (POST form or GET URL with appended params),
 * loop polling for QUERY_PAY_RESULT or DONE_FINISHED_REFRESHING, or finishing by closing the
 * cancel popup and loading indicator. Polling runs on a main-looper Handler: each startLoopQuery
 * schedules exactly one LoopQueryTask, which bumps the counter and reissues the page request. For
 * the "MBWAY" channel or Bizum RTP, a lifecycle observer added in initView sets backgroundPending
 * on stop so startLoopQuery declines, and restarts polling on start.
 */
package com.alvavia.android.payment.paymentquery.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.dinamic.engine.ArisePaymentDinamicEngine;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentquery.component.biz.PaymentResultActionComponent;
import com.alvavia.android.payment.utils.PaymentDebugConfig;
import com.alvavia.android.payment.utils.RedirectUrlBuilder;
import com.alvavia.android.payment.utils.UrlEncoder;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.provider.payment.LazPayTrackerProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;
import com.taobao.tao.messagekit.core.CountryInfoProvider;

import java.util.HashMap;

public final class PaymentResultActionVH extends AbsCommonDxViewHolder {
    /**
     * Factory that builds a PaymentResultActionVH registered for the PaymentResultActionComponent
     * class.
     */
    public static final ViewHolderFactory<View, PaymentResultActionComponent, PaymentResultActionVH> creator = new ViewHolderFactory<View, PaymentResultActionComponent, PaymentResultActionVH>() {
        @Override
        public final PaymentResultActionVH createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new PaymentResultActionVH(context, lazTradeEngine, PaymentResultActionComponent.class);
        }
    };
    /**
     * Bound to the main looper, so the loading, dismiss and poll tasks all run on the UI thread,
     * whatever thread posts them.
     */
    private final Handler handler;
    /**
     * Selects the 500 ms delay for the first poll. It is never reset, even on rebind, so every
     * later poll on this holder waits 3000 ms.
     */
    private boolean firstQuery = true;
    /**
     * Package-private so the task classes in this package can read it.
     */
    PaymentResultActionComponent component;
    /**
     * True once this bind has scheduled a poll; the ON_STOP observer pauses only a loop that has
     * started.
     */
    private boolean queryStarted;

    /**
     * Set on ON_STOP for the paused channels and cleared on ON_START, by the redirect path and by
     * the finish path.
     */
    private boolean backgroundPending;
    private void startLoopQuery() {
        // MB WAY / Bizum RTP polling stays paused while the app is in the background
        if (backgroundPending && (TextUtils.equals("MBWAY", component.getChannelCode()) || component.isEnableBizumRtp())) {
            return;
        }
        // Set before posting so that a later ON_STOP can pause this loop.
        queryStarted = true;
        // The loading indicator is shown only for other channels; MBWAY and Bizum RTP poll without
        // it.
        if (!TextUtils.equals("MBWAY", component.getChannelCode()) && !component.isEnableBizumRtp()) {
            handler.post(new ShowLoadingTask(this));
        }
        CountryInfoProvider.log("doLoopQueryAction", null);
        handler.postDelayed(new LoopQueryTask(this), firstQuery ? 500L : 3000L);
        firstQuery = false;
        // The tracked counter is the value before LoopQueryTask increments it. Example: counter 2
        // is reported now and the task later stores 3.
        HashMap hashMap = HashMapFactory.mapOfPairs("needRedirect", "false", "loopQuery", "true");
        hashMap.put("counter", String.valueOf(component.getCounter()));
        trackQueryEvent(hashMap);
    }

    @Override
    protected final void onBindData(Object itemData) {
        PaymentResultActionComponent itemComponent = (PaymentResultActionComponent) itemData;
        if (PaymentDebugConfig.enabled) {
            itemComponent.getActionCode();
        }
        component = itemComponent;
        // Cleared so the ON_STOP observer leaves this bind alone until it schedules a poll.
        queryStarted = false;

        // The pay end stage is recorded only when both the channel code and the pay result are
        // non-empty; tracker failures are swallowed.
        String channelCode = this.component.getChannelCode();
        if (!TextUtils.isEmpty(channelCode)) {
            String payResult = this.component.getPaySuccess();
            if (!TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(payResult)) {
                try {
                    LazPayTrackerProvider.INSTANCE.recordPayEndStage(channelCode, payResult, null);
                } catch (Exception ignored) {}
            }
        }

        // Redirect path: the cancel popup is closed and backgroundPending cleared before
        // navigating, then event 26007 is tracked with needRedirect true.
        if (this.component.isNeedRedirect()) {
            backgroundPending = false;
            showCancelPopup();
            CountryInfoProvider.log("doRedirect", null);
            String redirectUrl = this.component.getRedirectUrl();
            JSONObject header = this.component.getValidateHeaderExhibition();
            // The validate header gets a customHeader marker and is then sent as the POST header
            // or appended to the GET URL.
            if (header != null) {
                header.put("customHeader", "safePaymentHeader");
            }
            HashMap params;
            String type;
            // POST is used only when the type matches case-insensitively and post params exist;
            // anything else falls back to a GET redirect.
            if ("POST".equalsIgnoreCase(this.component.getRedirectType()) && this.component.getPostParams() != null) {
                if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                    ((PaymentQueryPage)engine.getTradePage()).doPost302Redirect(redirectUrl, this.component.getPostParams(), header, true);
                }
                params = HashMapFactory.mapOf("needRedirect", "true");
                type = "post";
            } else {
                // The spm marker is added to the redirect params; a null params object skips it.
                JSONObject redirectParams = this.component.getRedirectParams();
                if (redirectParams != null) {
                    redirectParams.put("spm", "a2a4p.payment_query.payment_result_action");
                }
                // Redirect params are appended onto redirectUrl first, then the header fields.
                String nextUrl = RedirectUrlBuilder.appendParams(RedirectUrlBuilder.appendParams(redirectUrl, redirectParams), header);

                // An empty resulting URL ends the bind with no navigation and no tracking.
                if (TextUtils.isEmpty(nextUrl)) {
                    return;
                }

                if (engine != null && engine.getTradePage() instanceof PaymentQueryPage) {
                    CountryInfoProvider.log("doJumpNextUrl", nextUrl);
                    // The finish argument is true only for the action codes DONE_FINISHED_END and
                    // DONE_CACHED.
                    boolean finish = "DONE_FINISHED_END".equals(component.getActionCode()) || "DONE_CACHED".equals(component.getActionCode());
                    ((PaymentQueryPage)engine.getTradePage()).doJumpNextUrl(nextUrl, true, true, finish);
                }

                params = HashMapFactory.mapOf("needRedirect", "true");
                type = "redirect";
            }
            params.put("jumpType", type);
            // jumpUrl records the encoded original redirectUrl, not the URL with appended params.
            params.put("jumpUrl", UrlEncoder.encode(redirectUrl));
            trackQueryEvent(params);
        } else if ("QUERY_PAY_RESULT".equals(component.getActionCode())) {
            startLoopQuery();
        } else if ("DONE_FINISHED_REFRESHING".equals(component.getActionCode())) {
            startLoopQuery();
        } else {
            // Any other action code ends querying: the cancel popup and loading indicator close
            // and event 26007 is sent without params.
            backgroundPending = false;
            showCancelPopup();
            handler.post(new DismissLoadingTask(this));
            trackQueryEvent(null);
        }
    }

    public PaymentResultActionVH(@NonNull Context context, LazTradeEngine lazTradeEngine, Class itemComponent) {
        super(context, lazTradeEngine, itemComponent);
        // Each holder gets its own main-looper handler for its posted tasks.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static so LoopQueryTask can call it. It hands the current component to the page's async
     * request only when the page is a PaymentQueryPage, and swallows failures.
     */
    static void doAsyncQuery(PaymentResultActionVH vh) {
        try {
            if (vh.engine != null && vh.engine.getTradePage() instanceof PaymentQueryPage) {
                ((PaymentQueryPage)vh.engine.getTradePage()).doAsyncRequest(vh.component);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Acts only with an ArisePaymentDinamicEngine whose chameleon is present, dismissing the
     * dialog built from the arise_payment_biz_query_cancel_pop template.
     */
    private void showCancelPopup() {
        if (engine instanceof ArisePaymentDinamicEngine && ((ArisePaymentDinamicEngine)engine).getChameleon() != null) {
            DialogTemplateParams params = new DialogTemplateParams("arise_payment_biz_query_cancel_pop");
            ((ArisePaymentDinamicEngine)engine).getChameleon().dismissDialog(params);
        }
    }

    /**
     * All query tracking here uses event code 26007. Page data is added only to non-null params,
     * and any exception is swallowed.
     */
    private void trackQueryEvent(HashMap params) {
        try {
            if (engine != null && engine.getTradePage() instanceof PaymentQueryPage && params != null) {
                params.put("entranceTimes", String.valueOf(((PaymentQueryPage)engine.getTradePage()).getEntranceTimes()));
                params.put("channel_code", ((PaymentQueryPage)engine.getTradePage()).getChannelCode());
            }
            EventCenter center = engine.getEventCenter();
            TrackEvent.Builder builder = TrackEvent.Builder.create(engine.getPageTrackKey(), 26007);
            builder.setPageName("payment_query");
            builder.addParams(params);
            center.postQueued(builder.build());
        } catch (Exception ignored) {}
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.query_empty_view, parent, false);
    }

    @Override
    protected final void initView(@NonNull View holderView) {
        // The observer is added only when the context is an AppCompatActivity; with any other
        // context the background pause never triggers.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity)context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onEnterBackground() {
                    // Pauses only a poll started by the current bind and only for the paused
                    // channels.
                    if (queryStarted && component != null && (TextUtils.equals("MBWAY", component.getChannelCode()) || component.isEnableBizumRtp())) {
                        backgroundPending = true;
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onEnterForeground() {
                    if (backgroundPending && component != null && (TextUtils.equals("MBWAY", component.getChannelCode()) || component.isEnableBizumRtp())) {
                        backgroundPending = false;
                        // Polling restarts only while the action code still asks for it; a
                        // finished or redirect result leaves it stopped.
                        if ("QUERY_PAY_RESULT".equals(component.getActionCode())) {
                            startLoopQuery();
                        } else if ("DONE_FINISHED_REFRESHING".equals(component.getActionCode())) {
                            startLoopQuery();
                        }
                    }
                }
            });
        }
    }
}
