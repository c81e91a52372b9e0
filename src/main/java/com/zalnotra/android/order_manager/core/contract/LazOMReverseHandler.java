/*
 * Decides what a tap on an order's reverse entry does: open a link, show a chameleon dialog, send
 * the cancel-reverse request, or open the cancel form. The choice depends on the source ("from")
 * and on the entry's status and step. handleReverseTap is the public entry point and branches to
 * startReverse, showDisableDialog or runReverseAction. startReverse may stop at showComboDialog or
 * openReverseRoute, or reach runReverseAction with a completion callback. runReverseAction sends
 * the request only for step "cancel", then finishes with the callback or the cancel form;
 * instances of the class are listeners that finish the same way, with a stored reverse action
 * instead of a callback.
 */
package com.zalnotra.android.order_manager.core.contract;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import android.taobao.windvane.util.WindVaneUtils;
import androidx.preference.f_2;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;

import android.support.v4.media.d_2;
import android.taobao.windvane.cache.c_2;
import android.taobao.windvane.jsbridge.k_2;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * As a request listener, every outcome goes through finishReverse, and only while the engine
 * exists and is still active; the fields are set once in the constructor.
 */
public final class LazOMReverseHandler extends LazOMMtopListener {

    /**
     * Completion hook that runReverseAction calls in place of opening the cancel form;
     * startReverse builds it from the execute method of an item or combined-dialog contract.
     */
    public interface Callback {
        void onFinish();
    }

    private final LazTradeEngine tradeEngine;
    /**
     * When non-null, reverseAction takes precedence; reversible and ssId are used only to open the
     * cancel form when there is no action.
     */
    private final ReversibleActionHelper.ReverseAction reverseAction;
    private final Reversible reversible;
    private final String ssId;

    /**
     * The answer to the cancel request that ReversibleActionHelper sends for a reversible entry:
     * the reverse action runs (or, without one, the cancel form opens) as in runReverseAction.
     */
    public LazOMReverseHandler(OrderDinamicEngine engine, LazTradeEngine tradeEngine,
            ReversibleActionHelper.ReverseAction reverseAction, Reversible reversible, String ssId) {
        super(engine);
        this.tradeEngine = tradeEngine;
        this.reverseAction = reverseAction;
        this.reversible = reversible;
        this.ssId = ssId;
    }

    @Override
    public void onResultSuccess(JSONObject response) {
        // The base listener's success handling runs before the active check, so it still happens
        // after the page has gone; only the follow-up step is skipped then.
        super.onResultSuccess(response);
        if (tradeEngine == null || !tradeEngine.isActive()) {
            return;
        }
        finishReverse();
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String msg) {
        // Once the engine is gone or inactive, the error is dropped. Otherwise the fragment's
        // loading indicator is dismissed before the body is inspected, so it does not stay on
        // screen whichever way the error resolves.
        if (tradeEngine == null || !tradeEngine.isActive()) {
            return;
        }
        if (tradeEngine.getTradePage() instanceof OrderTradeFragment) {
            ((OrderTradeFragment) tradeEngine.getTradePage()).dismissLoading();
        }
        try {
            // The raw body is decoded as UTF-8 and parsed. If data.errorCode has a non-empty
            // displayMessage, that text is toasted with msg and handling stops, so no reverse
            // action or form follows an error the server has explained.
            JSONObject data = f_2.k(JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8")), "data");
            if (f_2.k(data, "errorCode") != null && !TextUtils.isEmpty(f_2.m("displayMessage", "", data.getJSONObject("errorCode")))) {
                ErrorToastHelper.showErrorToast(tradeEngine.getContext(), msg, f_2.m("displayMessage", "", data.getJSONObject("errorCode")));
                return;
            }
        } catch (Throwable throwable) {
            // unreadable error body: continue with the default handling
        }
        // Reached when the body has no displayable message or cannot be read: the flow continues
        // exactly as on success.
        finishReverse();
    }

    /**
     * With no stored action, the cancel form opens with a null callback.
     */
    private void finishReverse() {
        if (reverseAction != null) {
            reverseAction.execute();
        } else {
            openCancelForm(tradeEngine, reversible, null, ssId);
        }
    }

    /**
     * Does nothing unless sourceView, reversible and engine are all non-null. "common" posts event
     * 95019 and navigates, "bundle" and "item" check the status first, and any other value,
     * including null, goes straight to runReverseAction with no callback.
     */
    public static void handleReverseTap(
            View sourceView, JSONObject itemObject, Reversible reversible, LazTradeEngine engine, String from, String ssId) {
        if (sourceView != null && reversible != null && engine != null) {
            if ("common".equals(from)) {
                // For "common", a null event center suppresses the navigation as well as the
                // tracking event.
                if (engine.getEventCenter() != null) {
                    HashMap args = k_2.d("step", reversible.getStep() == null ? "" : reversible.getStep(), "orderId", reversible.getTradeOrderId());
                    engine.getEventCenter().postEvent(
                            TrackEvent.Builder.create(engine.getPageTrackKey(), 95019)
                                    .setPageName(ssId).addParams(args).build()
                    );

                    // The entry's own link wins. Without one, the reverseDetails path opens with
                    // tradeOrderId and tradeOrderLineId, and the referer ends in the step plus
                    // "_item.1"; if that path is empty, nothing opens.
                    if (!TextUtils.isEmpty(reversible.getLink())) {
                        String referer = d_2.a("a2a4p.", ssId, "..");
                        engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), reversible.getLink(), referer, null);
                    } else {
                        String url = WindVaneUtils.getLinkPath("reverseDetails");
                        HashMap<String, String> paramsMap = buildReverseParams(reversible, "three_params_link");
                        if (!TextUtils.isEmpty(url)) {
                            String referer = c_2.b("a2a4p.", ssId, ".").append(reversible.getStep()).append("_item.1").toString();
                            engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, referer, paramsMap);
                        }
                    }
                }
                return;
            }

            if ("bundle".equals(from)) {
                // A bundle starts the reverse when payment is pending cancel or the status is
                // "enable"; so pending cancel with status "disable" still starts it. Status
                // "disable" alone shows the disable dialog, and any other status does nothing.
                if (reversible.getPaymentPendingCancel() || "enable".equals(reversible.getStatus())) {
                    startReverse(sourceView, itemObject, reversible, engine, ssId, from);
                } else if ("disable".equals(reversible.getStatus())) {
                    showDisableDialog(sourceView, itemObject, reversible, engine, from, ssId);
                }
                return;
            }

            if ("item".equals(from)) {
                // Items also need isAction; a non-action item does nothing whatever its status.
                if ("enable".equals(reversible.getStatus()) && reversible.isAction()) {
                    startReverse(sourceView, itemObject, reversible, engine, ssId, from);
                } else if ("disable".equals(reversible.getStatus()) && reversible.isAction()) {
                    showDisableDialog(sourceView, itemObject, reversible, engine, from, ssId);
                }
                return;
            }

            // Without a callback, runReverseAction ends in the cancel form unless the cancel
            // request ends in a displayable error.
            runReverseAction(sourceView, itemObject, reversible, engine, ssId, null, from);
        }
    }

    /**
     * Needs an Activity context and a OrderTradeEngine, because the dialogs below are shown through the
     * OM engine's chameleon.
     */
    private static void startReverse(View sourceView, JSONObject itemObject, Reversible reversible, LazTradeEngine engine, String ssId, String from) {
        // Without an Activity context, an OrderTradeEngine and a reversible, this returns
        // silently, before any tracking, because the dialogs need the OM engine's chameleon and an
        // Activity.
        if (!(engine.getContext() instanceof Activity) || !(engine instanceof OrderTradeEngine) || reversible == null) {
            return;
        }

        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("step", reversible.getStep());
        trackParams.put("orderId", reversible.getTradeOrderId());
        trackParams.put("from", from);
        // Event 95017 carries "from" here. runReverseAction posts its own 95017 only when from is
        // empty, and callers of this method always pass "item" or "bundle", so one tap posts it
        // once.
        engine.getEventCenter().postEvent(
                TrackEvent.Builder.create(engine.getPageTrackKey(), 95017)
                        .setPageName(ssId).addParams(trackParams).build()
        );

        Callback onReverseComplete;
        // Item
        if ("item".equals(from)) {
            // Item checks run in order. Pending payment cancel (the key must be present and pass
            // the check) shows the combo dialog with pendingCancel true and a null step. A
            // bundledWith value shows it with false and the entry's step. Only a standalone item
            // goes on to runReverseAction.
            if (itemObject.containsKey("paymentPendingCancel") && f_2.h(itemObject, "paymentPendingCancel")) {
                showComboDialog(from, sourceView, itemObject, reversible, engine, ssId, true, null);
                return;
            }

            if (itemObject.get("bundledWith") != null) {
                showComboDialog(from, sourceView, itemObject, reversible, engine, ssId, false, reversible.getStep());
                return;
            }

            onReverseComplete = new ItemTrackContract(engine, itemObject, reversible, ssId)::execute;
        }
        // Bundle
        else if ("bundle".equals(from) && "enable".equals(reversible.getStatus())) {
            String referer = c_2.b("a2a4p.", ssId, ".").append(reversible.getStep()).append("_item.1").toString();
            openReverseRoute(engine, reversible, ssId, referer);
            return;
        } else {
            // Reached by a "bundle" tap whose status is not "enable", which handleReverseTap lets
            // through only when payment is pending cancel.
            onReverseComplete = new CombinedDialogContract(sourceView, itemObject, reversible, engine, from, ssId)::execute;
        }
        runReverseAction(sourceView, itemObject, reversible, engine, ssId, onReverseComplete, from);
    }

    /**
     * Same preconditions as startReverse; it posts event 95018 without "from", then shows the
     * disable template centered.
     */
    private static void showDisableDialog(View sourceView, JSONObject itemObject, Reversible reversible, LazTradeEngine engine, String from, String ssId) {
        if (!(engine.getContext() instanceof Activity) || !(engine instanceof OrderTradeEngine) || reversible == null) {
            return;
        }

        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("step", reversible.getStep());
        trackParams.put("orderId", reversible.getTradeOrderId());
        engine.getEventCenter().postEvent(
                TrackEvent.Builder.create(engine.getPageTrackKey(), 95018)
                        .setPageName(ssId)
                        .addParams(trackParams)
                        .build()
        );

        DialogTemplateParams chameleonDialog = new DialogTemplateParams("arise_order_biz_op_reversible_disable_dialog");
        chameleonDialog.setBizCode("arise_order_biz_op_reversible_disable_dialog");

        JSONObject options = new JSONObject();
        options.put("position", "center");
        options.put("cancelable", false);
        options.put("useDefaultEdge", false);

        chameleonDialog.setConfig(options);

        JSONObject renderData = new JSONObject();
        // Serialising and reparsing gives the template plain JSONObject trees for the entry and
        // the item, rather than the entity objects.
        renderData.put("reversible", JSON.parseObject(JSON.toJSONString(reversible)));
        renderData.put("item", JSON.parseObject(JSON.toJSONString(itemObject)));

        chameleonDialog.setExtraData(renderData);

        OrderTradeEngine omEngine = (OrderTradeEngine) engine;
        omEngine.getChameleon().showDialog((Activity) engine.getContext(), chameleonDialog);

    }

    /**
     * Package-visible so other contract code can show it. The config matches the disable dialog,
     * and the render data adds paymentPendingCancel and step so the template can tell the two item
     * cases apart; step is null in the pending case.
     */
    static void showComboDialog(String from, View sourceView, JSONObject itemObject, Reversible reversible, LazTradeEngine engine,
            String ssId, boolean pendingCancel, String step) {
        if (!(engine.getContext() instanceof Activity) || !(engine instanceof OrderTradeEngine) || reversible == null) {
            return;
        }

        DialogTemplateParams chameleonDialog = new DialogTemplateParams("arise_order_biz_op_reversible_combod_dialog");
        chameleonDialog.setBizCode("arise_order_biz_op_reversible_combod_dialog");

        JSONObject options = android.taobao.windvane.util.k_2.a("position", "center");
        options.put("cancelable", false);
        options.put("useDefaultEdge", false);
        chameleonDialog.setConfig(options);

        JSONObject renderData = new JSONObject();
        renderData.put("reversible", JSON.parseObject(JSON.toJSONString(reversible)));
        renderData.put("item", JSON.parseObject(JSON.toJSONString(itemObject)));
        renderData.put("paymentPendingCancel", pendingCancel);
        renderData.put("step", step);
        chameleonDialog.setExtraData(renderData);

        OrderTradeEngine omEngine = (OrderTradeEngine) engine;
        omEngine.getChameleon().showDialog((Activity) engine.getContext(), chameleonDialog);
    }

    /**
     * Returns without doing anything if the reversible, engine or event center is missing.
     * Tracking happens only when from is empty, and on a list page the current tab id is added to
     * the event.
     */
    private static void runReverseAction(
            View sourceView, JSONObject itemObject, Reversible reversible, LazTradeEngine engine,
            String ssId, Callback callback, String from) {
        if (reversible == null || null == engine || null == engine.getEventCenter()) {
            return;
        }

        String step = reversible.getStep() == null ? "" : reversible.getStep();
        String orderId = reversible.getTradeOrderId();

        if (TextUtils.isEmpty(from)) {
            HashMap trackParams = k_2.d("step", step, "orderId", orderId);
            if (null != engine.getTradePage() && engine.getTradePage() instanceof ILazOMListPage
                    && null != ((ILazOMListPage) engine.getTradePage()).getTabInfo()) {
                trackParams.put("tab", ((ILazOMListPage) engine.getTradePage()).getTabInfo().id);
            }
            engine.getEventCenter().postEvent(
                    TrackEvent.Builder.create(engine.getPageTrackKey(), 95017)
                            .setPageName(ssId).addParams(trackParams).build()
            );
        }

        // Only step "cancel" sends a request, and only for an OrderTradeEngine on an
        // OrderTradeFragment; with any other engine or page, a cancel tap does nothing at all. A
        // null step is treated as "" and so takes the immediate branch.
        if ("cancel".equals(step)) {
            if (engine instanceof OrderTradeEngine && engine.getTradePage() instanceof OrderTradeFragment) {
                ((OrderTradeFragment) engine.getTradePage()).showLoading();
                // The anonymous listener mirrors the instance handlers but finishes with the
                // callback or the cancel form instead of a stored action.
                engine.getUltron(OrderUltronEngine.class).cancelReverseOrder(orderId, reversible.getTradeOrderLineId(), new LazOMMtopListener((OrderDinamicEngine) engine) {
                    @Override
                    public void onResultSuccess(JSONObject response) {
                        super.onResultSuccess(response);
                        if (engine == null || !((OrderTradeEngine) engine).isActive()) {
                            return;
                        }

                        // Exceptions from the callback or from opening the form are caught here,
                        // so they do not propagate out of the listener.
                        try {
                            if (callback != null) {
                                callback.onFinish();
                            } else {
                                openCancelForm(engine, reversible, callback, ssId);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onResultError(MtopResponse mtopResponse, String msg) {
                        if (engine == null || !((OrderTradeEngine) engine).isActive()) {
                            return;
                        }

                        ((OrderTradeFragment) engine.getTradePage()).dismissLoading();
                        // The error body is parsed the same way as in onResultError: a non-empty
                        // displayMessage is toasted and ends the flow; otherwise the flow
                        // continues.
                        byte[] bytes = mtopResponse.getBytedata();
                        try {
                            String response = new String(bytes, "utf-8");
                            JSONObject data = f_2.k(JSON.parseObject(response), "data");
                            if (f_2.k(data, "errorCode") != null && !TextUtils.isEmpty(f_2.m("displayMessage", "", data.getJSONObject("errorCode")))) {
                                ErrorToastHelper.showErrorToast(engine.getContext(), msg, f_2.m("displayMessage", "", data.getJSONObject("errorCode")));
                                return;
                            }
                        } catch (Throwable throwable) {
                            // unreadable error body: continue with the default handling
                        }

                        if (callback != null) {
                            callback.onFinish();
                        } else {
                            openCancelForm(engine, reversible, callback, ssId);
                        }
                    }
                });
            }
        } else {
            // Steps other than "cancel" finish at once, with no request and no loading indicator.
            if (callback != null) {
                callback.onFinish();
            } else {
                openCancelForm(engine, reversible, callback, ssId);
            }
        }
    }

    /**
     * Opens the reverseCancelForm path with only tradeOrderId, because "two_params_link" adds no
     * other parameter. The referer uses the order_operation suffix, and an empty path means
     * nothing opens.
     */
    private static void openCancelForm(LazTradeEngine engine, Reversible reversible, Callback callback, String ssId) {
        if (reversible == null) {
            return;
        }
        String url = WindVaneUtils.getLinkPath("reverseCancelForm");
        HashMap<String, String> paramsMap = buildReverseParams(reversible, "two_params_link");
        if (!TextUtils.isEmpty(url)) {
            String referer2 = d_2.a("a2a4p.", ssId, ".order_operation.1");
            engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, referer2, paramsMap);
        }
    }

    /**
     * Step "cancel" maps to reverseCancelForm and every other step to reverseRedirect. Both get
     * tradeOrderId and tradeOrderLineId and use the referer exactly as passed in; an empty path
     * for the chosen target ends the call silently.
     */
    public static void openReverseRoute(LazTradeEngine engine, Reversible reversible, String ssId, String referer) {
        if (reversible == null) {
            return;
        }

        HashMap<String, String> paramsMap = buildReverseParams(reversible, "three_params_link");
        String url;
        if ("cancel".equals(reversible.getStep())) {
            url = WindVaneUtils.getLinkPath("reverseCancelForm");
            if (TextUtils.isEmpty(url)) {
                return;
            }
        } else {
            url = WindVaneUtils.getLinkPath("reverseRedirect");
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }

        engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, referer, paramsMap);
    }

    /**
     * Returns null for a null reversible. tradeOrderId is added whenever it is present;
     * "three_params_link" adds tradeOrderLineId and "four_params_link" adds requestType from the
     * step. Any other version, such as "two_params_link", yields tradeOrderId alone. Null values
     * are skipped, so the map may be empty.
     */
    private static HashMap<String, String> buildReverseParams(Reversible reversible, String version) {
        if (reversible == null) {
            return null;
        }

        HashMap<String, String> paramsMap = new HashMap<>();
        if (reversible.getTradeOrderId() != null) {
            paramsMap.put("tradeOrderId", reversible.getTradeOrderId());
        }
        if (TextUtils.equals(version, "three_params_link")) {
            if (reversible.getTradeOrderLineId() != null) {
                paramsMap.put("tradeOrderLineId", reversible.getTradeOrderLineId());
            }
        } else if (TextUtils.equals(version, "four_params_link")) {
            if (reversible.getStep() != null) {
                paramsMap.put("requestType", reversible.getStep());
            }

            if (!TextUtils.isEmpty("")) {
                paramsMap.put("buyerEmail", "");
            }
        }
        return paramsMap;
    }
}
