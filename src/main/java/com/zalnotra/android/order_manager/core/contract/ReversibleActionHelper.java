/*
 * Routes taps on an order's reverse entry to opening a WindVane page through LazOMRouter, showing
 * a Chameleon dialog, or sending cancelReverseOrder through the Ultron engine. onReverseClick is
 * the public entry point: it branches on the from source (common, bundle, item or other) and on
 * the Reversible's status and action flags. It then hands off to handleItemClick,
 * showDisableDialog or dispatchReverseAction. handleItemClick may wrap the follow-up in a
 * ReverseAction, either ItemTrackContract or CombinedDialogContract. dispatchReverseAction runs
 * that action directly, or passes it to LazOMReverseHandler on the cancel step. Track events are
 * posted to the engine's event center alongside these actions.
 */
package com.zalnotra.android.order_manager.core.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.d_2;
import android.taobao.windvane.cache.c_2;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

import java.util.HashMap;

/**
 * Holds only static methods and keeps no state; every method works from the Reversible, the item
 * JSON and the engine it is given.
 */
public final class ReversibleActionHelper {

    /**
     * Each is used both as the template name and as the biz code of the Chameleon dialog built in
     * showDisableDialog or showCombinedDialog.
     */
    public static final String ARISE_ORDER_BIZ_OP_REVERSIBLE_DISABLE_DIALOG = "arise_order_biz_op_reversible_disable_dialog";
    public static final String ARISE_ORDER_BIZ_OP_REVERSIBLE_COMBOD_DIALOG = "arise_order_biz_op_reversible_combod_dialog";

    /**
     * Values of the from argument: common opens details, bundle and item go through status checks,
     * and any other value, including null, goes straight to dispatchReverseAction.
     */
    public static final String FROM_COMMON = "common";
    public static final String FROM_ITEM = "item";
    public static final String FROM_BUNDLE = "bundle";

    /**
     * Select which extra keys buildLinkParams adds to the query map.
     */
    public static final String TWO_PARAMS_LINK = "two_params_link";
    public static final String THREE_PARAMS_LINK = "three_params_link";
    public static final String FOUR_PARAMS_LINK = "four_params_link";

    /**
     * Compared against Reversible.getStatus; a status that is neither of these leaves bundle and
     * item taps without any action.
     */
    public static final String STATUS_ENABLE = "enable";
    public static final String STATUS_DISABLE = "disable";

    /**
     * A step equal to this sends dispatchReverseAction to the cancel request and openReversePage
     * to the cancel form page.
     */
    public static final String STEP_CANCEL = "cancel";

    /*埋点部分*/

    static final int PAGE_TRACK_OM_REVERSE_CLICK = 95017;
    static final int PAGE_TRACK_OM_REVERSE_CLICK_DISABLE = 95018;
    static final int PAGE_TRACK_OM_REVERSRDETAIL = 95019;


    /**
     * Handles an actionable tap from the item or bundle source. It does nothing unless the engine
     * context is an Activity, the engine is an OrderTradeEngine and itemRevOrder is non-null. It
     * then posts the click track with step, order id and from before choosing what happens next.
     */
    private static void handleItemClick(View view, JSONObject item, Reversible itemRevOrder, LazTradeEngine engine, String orderIndex, String from) {
        Context context = engine.getContext();
        if (context instanceof Activity) {
            if (engine instanceof OrderTradeEngine && itemRevOrder != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("step", itemRevOrder.getStep());
                params.put("orderId", itemRevOrder.getTradeOrderId());
                params.put("from", from);
                engine.getEventCenter().postQueued(com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder.create(engine.getPageTrackKey(), PAGE_TRACK_OM_REVERSE_CLICK)
                        .setPageName(orderIndex)
                        .addParams(params)
                        .build());

                ReverseAction reverseAction;
                // Item source: the item's own paymentPendingCancel flag opens the combined dialog
                // with a null step, and a bundledWith entry opens it with the reversible's step;
                // otherwise an ItemTrackContract is prepared. Both dialog branches return early,
                // skipping dispatchReverseAction and with it any cancel request.
                if (FROM_ITEM.equals(from)) {
                    boolean paymentPendingCancel = false;
                    String step = null;
                    if (item.containsKey("paymentPendingCancel") && f_2.h(item, "paymentPendingCancel")) {
                        paymentPendingCancel = true;
                        showCombinedDialog(item, itemRevOrder, engine, paymentPendingCancel, step);
                        return;
                    } else if (item.get("bundledWith") != null){
                        paymentPendingCancel = false;
                        step = itemRevOrder.getStep();
                        showCombinedDialog(item, itemRevOrder, engine, paymentPendingCancel, step);
                        return;
                    }else {
                        reverseAction = new ItemTrackContract(engine, item, itemRevOrder, orderIndex);
                    }
                }else {
                    // Bundle source: an enabled bundle opens the reverse page at once with a track
                    // string built from orderIndex, the step and _item.1. A bundle that arrived
                    // here only through paymentPendingCancel gets a CombinedDialogContract
                    // instead.
                    if (FROM_BUNDLE.equals(from) && STATUS_ENABLE.equals(itemRevOrder.getStatus())) {
                        openReversePage(engine, itemRevOrder, c_2.b("", orderIndex, ".")
                                .append(itemRevOrder.getStep()).append("_item.1").toString());
                        return;
                    } else {
                        reverseAction = new CombinedDialogContract(view, item, itemRevOrder, engine, from, orderIndex);
                    }
                }
                // from is item or bundle on both paths, so it is non-empty and
                // dispatchReverseAction will not post a second click track.
                dispatchReverseAction(itemRevOrder, engine, orderIndex, reverseAction, from);
            }
        }
    }

    /**
     * Returns at once when revOrder, engine or its event center is null. A null step is treated as
     * empty, so only an exact cancel step takes the cancel branch. Any other step runs
     * reverseAction, or opens the cancel form when no action was given, as with the other-source
     * calls from onReverseClick.
     */
    private static void dispatchReverseAction(Reversible revOrder, LazTradeEngine engine, String orderIndex, ReverseAction reverseAction, String from) {
        if (revOrder == null || engine == null || engine.getEventCenter() == null) {
            return;
        }
        String step = revOrder.getStep()==null ? "":revOrder.getStep();
        String tradeOrderId = revOrder.getTradeOrderId();
        // The click track is posted here only when from is empty; handleItemClick has already
        // posted its own before calling in.
        if(TextUtils.isEmpty(from)){
            HashMap<String, String> params = k_2.c("step",step,
                    "orderId", tradeOrderId);
            // The tab id is added only when the page is an order list page with tab info.
            if (engine.getTradePage() != null && engine.getTradePage() instanceof ILazOMListPage
                    && ((ILazOMListPage) engine.getTradePage()).getTabInfo() != null) {
                params.put("tab", ((ILazOMListPage) engine.getTradePage()).getTabInfo().id);
            }
            engine.getEventCenter().postQueued(com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder.create(engine.getPageTrackKey(), PAGE_TRACK_OM_REVERSE_CLICK)
                    .setPageName(orderIndex)
                    .addParams(params)
                    .build());
        }

        // Cancel step: only an OrderTradeEngine whose page is an OrderTradeFragment proceeds, and
        // otherwise nothing happens. It shows loading, then sends the cancel request with the
        // trade order and line ids. reverseAction and revOrder are handed to LazOMReverseHandler,
        // so the action is not run in this method.
        if (STEP_CANCEL.equals(step)) {
            if (engine instanceof OrderTradeEngine && engine.getTradePage() instanceof OrderTradeFragment) {
                OrderTradeFragment fragment = (OrderTradeFragment) engine.getTradePage();
                fragment.showLoading();
                engine.getUltron(OrderUltronEngine.class).cancelReverseOrder(tradeOrderId,revOrder.getTradeOrderLineId(),new LazOMReverseHandler((OrderDinamicEngine) engine, engine, reverseAction, revOrder, orderIndex));
            }
        } else if (reverseAction != null) {
            reverseAction.execute();
        } else {
            // With no action, for example a step such as return coming from an other source, the
            // cancel form page opens with only tradeOrderId in the query.
            openCancelForm(engine, revOrder, orderIndex);
        }
    }


    /**
     * Entry point for a reverse tap: view, revOrder and engine must all be non-null, or the tap is
     * ignored. from selects the branch, and orderIndex is carried into track page names and
     * navigation track strings.
     */
    public static void onReverseClick(View view, JSONObject item, Reversible revOrder, LazTradeEngine engine, String from, String orderIndex) {
        if (view == null || revOrder == null || engine == null) {
            return;
        }
        // Common source: when an event center exists, posts the detail track, then opens the
        // reversible's own link, or failing that the reverseDetails page with tradeOrderId and
        // tradeOrderLineId. It always returns here without any status checks.
        if (FROM_COMMON.equals(from)) {
            if (engine.getEventCenter() != null) {
                HashMap<String, String> params = k_2.c("step", revOrder.getStep() == null ? "" : revOrder.getStep(),
                        "orderId", revOrder.getTradeOrderId());
                engine.getEventCenter().postQueued(com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder.create(engine.getPageTrackKey(), PAGE_TRACK_OM_REVERSRDETAIL)
                        .setPageName(orderIndex)
                        .addParams(params)
                        .build());
                if (!TextUtils.isEmpty(revOrder.getLink())) {
                    engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), revOrder.getLink(), d_2.c("", orderIndex, ".."), null);
                } else {
                    String url = WindVaneUtils.getLinkPath("reverseDetails");
                    HashMap<String, String> query = buildLinkParams(revOrder, THREE_PARAMS_LINK);
                    if (!TextUtils.isEmpty(url)) {
                        engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, c_2.b("", orderIndex, ".").append(revOrder.getStep()).append("_item.1").toString(), query);
                    }
                }

            }
            return;
        }

        // Bundle source: paymentPendingCancel or an enable status is enough to reach
        // handleItemClick. Otherwise a disable status shows the disable dialog, and any other
        // status does nothing. Unlike the item source, the action flag is not checked.
        if (FROM_BUNDLE.equals(from)) {
            if (revOrder.getPaymentPendingCancel() || STATUS_ENABLE.equals(revOrder.getStatus())) {
                handleItemClick(view, item, revOrder, engine, orderIndex, from);
                return;
            }
            if (STATUS_DISABLE.equals(revOrder.getStatus())) {
                showDisableDialog(item, revOrder, engine, orderIndex);
            }
            return;
        }

        // Any source other than item, including null or empty, skips the status checks and
        // dispatches with no prepared action.
        if (!FROM_ITEM.equals(from)) {
            dispatchReverseAction(revOrder, engine, orderIndex, null, from);
            return;
        }

        // Item source requires the action flag: enable goes to handleItemClick and disable to the
        // disable dialog, while a false action flag or any other status does nothing.
        if (STATUS_ENABLE.equals(revOrder.getStatus()) && revOrder.isAction()) {
            handleItemClick(view, item, revOrder, engine, orderIndex, from);
            return;
        } else if (STATUS_DISABLE.equals(revOrder.getStatus()) && revOrder.isAction()) {
            showDisableDialog(item, revOrder, engine, orderIndex);
        }
    }

    /**
     * Opens the reverseCancelForm page with a query holding only tradeOrderId; a null revOrder or
     * an empty path lookup opens nothing.
     */
    static void openCancelForm(LazTradeEngine engine, Reversible revOrder, String orderIndex) {
        if (revOrder == null) {
            return;
        }
        String url = WindVaneUtils.getLinkPath("reverseCancelForm");
        HashMap<String, String> query = buildLinkParams(revOrder, TWO_PARAMS_LINK);
        if (!TextUtils.isEmpty(url)) {
            engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, d_2.c("", orderIndex, ".order_operation.1"), query);
        }
    }

    /**
     * Shows the combined reverse dialog through the OrderTradeEngine's Chameleon, but only for an
     * Activity context and a non-null revOrder. The dialog is centered, not cancelable and drawn
     * without default edges. Its extra data carries the reversible, the item, paymentPendingCancel
     * and step for the template.
     */
    static void showCombinedDialog(JSONObject item, Reversible revOrder, LazTradeEngine engine, boolean paymentPendingCancel, String step) {
        Context context = engine.getContext();
        if (context instanceof Activity) {
            if (engine instanceof OrderTradeEngine && revOrder != null) {
                DialogTemplateParams params = new DialogTemplateParams(ARISE_ORDER_BIZ_OP_REVERSIBLE_COMBOD_DIALOG);
                params.setBizCode(ARISE_ORDER_BIZ_OP_REVERSIBLE_COMBOD_DIALOG);
                //设置dialog的params
                JSONObject dialogParam = android.taobao.windvane.util.k_2.a("position", "center");
                dialogParam.put("cancelable", false);
                dialogParam.put("useDefaultEdge", false);
                params.setConfig(dialogParam);

                //设置dialog的extraData
                JSONObject extraData = new JSONObject();
                // Serializing and re-parsing turns the Reversible bean and the item into new
                // JSONObject values for the template, instead of passing the live objects.
                extraData.put("reversible", JSON.parseObject(JSON.toJSONString(revOrder)));
                extraData.put("item", JSON.parseObject(JSON.toJSONString(item)));
                extraData.put("paymentPendingCancel",paymentPendingCancel);
                extraData.put("step", step);
                params.setExtraData(extraData);
                OrderTradeEngine hfEngine = (OrderTradeEngine) engine;
                hfEngine.getChameleon().showDialog((Activity) engine.getContext(), params);
            }
        }
    }

    /**
     * Posts the disable-click track with step and order id, then shows the disable dialog with the
     * same centered, non-cancelable config as the combined dialog. Its extra data holds only the
     * reversible and the item, without paymentPendingCancel or step.
     */
    private static void showDisableDialog(JSONObject item, Reversible revOrder, LazTradeEngine engine, String orderIndex) {
        Context ctx = engine.getContext();
        if (ctx instanceof Activity) {
            if (engine instanceof OrderTradeEngine && revOrder != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("step", revOrder.getStep());
                params.put("orderId", revOrder.getTradeOrderId());

                engine.getEventCenter().postQueued(com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder.create(engine.getPageTrackKey(), PAGE_TRACK_OM_REVERSE_CLICK_DISABLE)
                        .setPageName(orderIndex)
                        .addParams(params)
                        .build());

                DialogTemplateParams dialogParams = new DialogTemplateParams(ARISE_ORDER_BIZ_OP_REVERSIBLE_DISABLE_DIALOG);
                dialogParams.setBizCode(ARISE_ORDER_BIZ_OP_REVERSIBLE_DISABLE_DIALOG);
                //设置dialog的params
                JSONObject dialogParam = new JSONObject();
                dialogParam.put("position", "center");
                dialogParam.put("cancelable", false);
                dialogParam.put("useDefaultEdge", false);
                dialogParams.setConfig(dialogParam);

                //设置dialog的extraData
                JSONObject extraData = new JSONObject();
                extraData.put("reversible", JSON.parseObject(JSON.toJSONString(revOrder)));
                extraData.put("item", JSON.parseObject(JSON.toJSONString(item)));
                dialogParams.setExtraData(extraData);
                OrderTradeEngine hfEngine = (OrderTradeEngine) engine;
                hfEngine.getChameleon().showDialog((Activity) engine.getContext(), dialogParams);
            }
        }
    }

    /**
     * Builds the page query: tradeOrderId when present, plus tradeOrderLineId for the three-param
     * type or requestType taken from the step for the four-param type. For example, tradeOrderId
     * 100 and line id 200 give {tradeOrderId=100, tradeOrderLineId=200} with three params. With
     * two params they give only {tradeOrderId=100}, since that type matches no branch and reaches
     * the final return. A null revOrder returns null.
     */
    private static HashMap<String, String> buildLinkParams(Reversible revOrder, String paramsType) {
        if (revOrder == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (revOrder.getTradeOrderId() != null) {
            params.put("tradeOrderId", revOrder.getTradeOrderId());
        }
        if (TextUtils.equals(paramsType, THREE_PARAMS_LINK)) {
            if (revOrder.getTradeOrderLineId() == null) {
                return params;
            }
            String emailParam;
            emailParam = revOrder.getTradeOrderLineId();
            params.put("tradeOrderLineId", emailParam);
            return params;
        }
        if (TextUtils.equals(paramsType, FOUR_PARAMS_LINK)) {
            if (revOrder.getStep() != null) {
                params.put("requestType", revOrder.getStep());
            }
            String emailParam = "";
            if (!TextUtils.isEmpty(emailParam)) {
                params.put("buyerEmail", emailParam);
            }
            return params;
        }
        return params;
    }

    /**
     * Deferred follow-up for a reverse tap, built by handleItemClick and run by
     * dispatchReverseAction, or handed to LazOMReverseHandler on the cancel step.
     */
    public interface ReverseAction {
        void execute();
    }

    /**
     * Opens a reverse page with the three-param query. A cancel step goes to reverseCancelForm,
     * and any other step, including null, goes to reverseRedirect. An empty path for either stops
     * without navigating. orderIndex is passed to the router unchanged, so callers supply a string
     * already built from the order index and step.
     */
    public static void openReversePage(LazTradeEngine engine, Reversible revOrder, String orderIndex) {
        if (revOrder == null) {
            return;
        }
        HashMap<String, String> query = buildLinkParams(revOrder, THREE_PARAMS_LINK);
        String url;
        if ("cancel".equals(revOrder.getStep())) {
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
        engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), url, orderIndex, query);
    }
}
