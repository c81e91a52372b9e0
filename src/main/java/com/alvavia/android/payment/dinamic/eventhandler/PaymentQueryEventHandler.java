/*
 * Routes DinamicX template events for the payment query, result and card pages to native actions.
 * b reads an action name from args[0] and an optional JSONObject payload from args[1]. Each
 * recognised action does one thing: it opens the add-card dialog, rewrites card data and posts it
 * as a component event, forwards to the current PaymentQueryPage or PaymentResultPage, sends
 * formatted card input back to the template through Chameleon, or hands query-popup choices to
 * handleQueryAction. Which constructor built the handler matters. The engine-based paths need
 * engine and bizType, while the fallback in handleQueryAction needs the interceptor.
 */
package com.alvavia.android.payment.dinamic.eventhandler;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.router.PaymentQueryRocketBackInterceptor;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.payment.PaymentDialog;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.alvavia.android.payment.paymentresult.PaymentResultPage;
import com.alvavia.android.payment.utils.CardUtils;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Objects;

public final class PaymentQueryEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Supplies the context, current page, event center and router for every engine-based branch;
     * only the second constructor sets it.
     */
    private DinamicTradeEngine engine;
    /**
     * Passed with the context to LazEvent.Builder.of for each event this handler posts, and to
     * PaymentDialog.
     */
    private int bizType;

    /**
     * Read only by handleQueryAction when the payment-method condition for the engine path is not
     * met; when it is null there, the action is dropped.
     */
    private PaymentQueryRocketBackInterceptor interceptor;

    public PaymentQueryEventHandler(PaymentQueryRocketBackInterceptor interceptor) {
        super();
        this.interceptor = interceptor;
    }

    public PaymentQueryEventHandler(DinamicTradeEngine tradeEngine, int bizType) {
        super();
        this.engine = tradeEngine;
        this.bizType = bizType;
    }

    /**
     * Left empty; all event handling in this class happens in b.
     */
    @Override
    public final void a(final Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    /**
     * 展示增加信用卡弹窗
     */
    private void showAddCardDialog(JSONObject jsonObj, JSONObject newVal) {
        // Both view objects may be null if absent from the payload; they are passed on unchanged
        // in the map that PaymentDialog.showAddCard receives.
        JSONObject addCardVO = jsonObj.getJSONObject("addCardVO");
        JSONObject securePaymentDetailContentDialogVO = jsonObj.getJSONObject("securePaymentDetailContentDialogVO");

        String addCardItemId = jsonObj.getString("AddCardItemId");
        // Falls back to an empty page name when the engine context does not provide one.
        String pageName = "";
        if (engine.getContext() instanceof PageNameProvider) {
            PageNameProvider pageNameProvider = (PageNameProvider) engine.getContext();
            pageName = pageNameProvider.getPageName();
        }

        PaymentDialog dialog = new PaymentDialog(engine.getContext(), engine, bizType, pageName, addCardItemId);
        HashMap<String, Object> map = new HashMap<>();
        // A missing or empty title becomes "Add Card"; the confirm label below defaults to
        // "Confirm" the same way.
        String dialogTitle = TextUtils.isEmpty(jsonObj.getString("title")) ? "Add Card" : jsonObj.getString("title");
        map.put("title", dialogTitle);

        String confirmTitle = TextUtils.isEmpty(jsonObj.getString("confirmTitle")) ? "Confirm" : jsonObj.getString("confirmTitle");
        map.put("confirm", confirmTitle);
        map.put("addCardVO", addCardVO);
        map.put("securePaymentDetailContentDialogVO", securePaymentDetailContentDialogVO);
        // newVal is the card data chosen in b: either the payload's paymentCardData or the
        // template's own data.
        dialog.showAddCard(new Component(newVal), map);
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {

        // Any exception in a branch, such as a wrong cast or a missing key, is caught below and
        // ends the event with no effect.
        try {

            String action = (String) args[0];

            // Starts as an empty object so every branch can read keys without a null check; a
            // second argument that is not a JSONObject is ignored.
            JSONObject object = new JSONObject();

            if (args.length >= 2) {
                Object o = args[1];
                if (o instanceof JSONObject) {
                    object = (JSONObject) o;
                }
            }

            // Each action branch returns when done, so at most one branch runs, and an unknown
            // action does nothing.
            if ("QueryDidConfirmReasonPopUp".equals(action)) {

                handleQueryAction(object,  context);

                return;
            }

            if ("ShowAddCardDialogEvent".equals(action)) {

                JSONObject paymentCardData = object.getJSONObject("paymentCardData");
                if (paymentCardData == null) {
                    // Falls back to the data bound to the template that raised the event.
                    paymentCardData = context.getData();
                }


                showAddCardDialog(object, paymentCardData);

                return;
            }

            if ("DeleteCardEvent".equals(action)) {

                // getInteger returns a boxed value, so a missing target_index throws on unboxing
                // and the catch below ends the event.
                int paymentCardIndex = object.getInteger("target_index");
                JSONArray array = object.getJSONArray("target_array");
                JSONObject newVal = object.getJSONObject("new_bizData");
                // The size check skips the event when the index is past the end; for example,
                // index 2 with a three-item array marks the third item.
                if (array != null && array.size() > paymentCardIndex) {

                    JSONObject itemData = (JSONObject) array.get(paymentCardIndex);
                    // The flag is set on the item object inside the array itself, so the array
                    // written into fields below carries it.
                    itemData.put("submitDelete", "true");
                    JSONObject fields = newVal.getJSONObject("fields");

                    String key = "portalItems";
                    // The query page keeps its list directly under fields.portalItems, while other
                    // pages keep it under fields.paymentMethodList.options; either one is replaced
                    // only if that key already exists.
                    if (engine.getTradePage() instanceof PaymentQueryPage) {
                        if (fields.containsKey(key)) {
                            fields.put(key, array);
                        }
                    } else {

                        key = "paymentMethodList";
                        if (fields.containsKey(key)) {
                            JSONObject paymentMethodList = fields.getJSONObject(key);
                            paymentMethodList.put("options", array);
                        }
                    }

                    Component component = new Component(newVal);

                    // Posts the rebuilt component through the engine's event center rather than
                    // refreshing the page directly.
                    engine.getEventCenter().postQueued(LazEvent.Builder.of(bizType, engine.getContext()).setData(component).build());
                }

                return;
            }

            if ("GeneralAsync".equals(action)) {
                Object data = object.getJSONObject("new_bizData");

                Component component = new Component((JSONObject) data);

                // Query and result pages send the new data as an async request themselves; any
                // other page gets it posted as an event, as DeleteCardEvent does.
                if (engine.getTradePage() instanceof PaymentQueryPage|| engine.getTradePage() instanceof PaymentResultPage){

                    Objects.toString(component.getFields().get("selectedItemId"));

                    if (engine.getTradePage() instanceof PaymentQueryPage) {

                        ((PaymentQueryPage) engine.getTradePage()).doAsyncRequest(component, true);
                    }else {

                        ((PaymentResultPage) engine.getTradePage()).doAsyncRequest(component);
                    }
                } else {

                    engine.getEventCenter().postQueued(LazEvent.Builder.of(bizType, engine.getContext()).setData(component).build());
                }

                return;
            }

            // This and the following QueryValidate branches cast the current page to
            // PaymentQueryPage, so on any other page the cast throws and the catch drops the
            // event.
            if ("QueryValidateCancelClick".equals(action)) {

                ((PaymentQueryPage) engine.getTradePage()).queryValidateCancelClick();

                return;
            }

            if ("QueryValidateSMSConfirmClick".equals(action)) {

                // object is never null here, since b starts from an empty JSONObject, so only the
                // inputContent check decides; an empty SMS code is not forwarded.
                if (object != null) {

                    String sMSCode = object.getString("inputContent");
                    if (!TextUtils.isEmpty(sMSCode)) {

                        ((PaymentQueryPage) engine.getTradePage()).queryValidateSMSConfirmClick(sMSCode);
                    }
                }

                return;
            }

            if ("QueryValidateCardNumberConfirmClick".equals(action)) {

                if (object != null) {

                    // Unlike the SMS branch, this one forwards the card number even when it is
                    // empty or null.
                    String cardNumber = object.getString("inputContent");
                    ((PaymentQueryPage) engine.getTradePage()).queryValidateCardNumberConfirmClick(cardNumber);
                }

                return;
            }

            if ("QueryValidateSendCodeClick".equals(action)) {

                ((PaymentQueryPage) engine.getTradePage()).queryValidateSendCodeClick();

                return;
            }

            if ("QueryValidateCardNumberFormat".equals(action)) {

                if (object != null)  {

                    String cardNumber = object.getString("inputContent");
                    Chameleon chameleon = ChameleonWidgetUtil.getChameleon(context);

                    // An empty input yields an empty result, which is still sent back to the
                    // template.
                    String formatCardNumber = "";
                    if (!TextUtils.isEmpty(cardNumber)) {

                        formatCardNumber = CardUtils.formatCardNumber(cardNumber);
                    }

                    if (chameleon != null) {

                        // Replies to the template through a Chameleon event rather than a return
                        // value; nothing is sent when no Chameleon is found for the context.
                        chameleon.sendEvent("QueryCardNumberFormatResult", new Object[]{formatCardNumber});
                    }
                }

                return;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Acts on the user's choice in the payment query popup. Some payment methods are handled
     * through the engine, and all others go to the interceptor.
     */
    private void handleQueryAction(JSONObject queryAction,  DXRuntimeContext context) {

        if (context == null || queryAction == null) {

            return;
        }

        String actionType = queryAction.getString("actionType");

        JSONObject nativeParamMap = SafeJsonUtil.getValue(context.getData(), JSONObject.class, "nativeParamMap");
        JSONObject paymentAwaitingInfo = SafeJsonUtil.getValue(context.getData(), JSONObject.class, "paymentResultAwaiting");

        String paymentMethod = SafeJsonUtil.getValue(context.getData(), String.class, "nativeParamMap", "paymentMethod");
        // The engine path needs nativeParamMap plus either the first listed paymentMethod value,
        // or the second one together with paymentResultAwaiting; for example, the second method
        // without paymentResultAwaiting goes to the interceptor instead.
        if (nativeParamMap != null && (TextUtils.equals("MBWAY", paymentMethod) || (TextUtils.equals("ONLINE_BANKING_BIZUM", paymentMethod) && paymentAwaitingInfo != null))) {

            // A null actionType makes this switch throw, which the catch in b absorbs; unmatched
            // values such as RELOAD do nothing on this path.
            switch (actionType) {
                case "POLLING":

                    // On this path POLLING only closes the popup built from this template name,
                    // and only if a Chameleon is found.
                    DialogTemplateParams params = new DialogTemplateParams("arise_payment_biz_query_cancel_pop");
                    Chameleon chameleon = ChameleonWidgetUtil.getChameleon(context);
                    if (chameleon != null) {

                        chameleon.dismissDialog(params);
                    }
                    break;
                case "NOTICE":

                    String url = android.taobao.windvane.embed.a_2.a("shopapp://native.m.shop.example/maintab?tab=HOME&",
                            String.format("spm=%s.%s.cancel_pop", "a2a4p", "payment_query"));
                    // Opens the resulting url through the engine's PaymentRouter with no extra
                    // bundle.
                    engine.getRouter(PaymentRouter.class)
                            .openUrlWithBundle(engine.getContext(), null, url);
                    break;
                case "CANCEL":
                    OrderUltronEngine orderUltronEngine = new OrderUltronEngine();
                    JSONArray checkoutOrderIdList = nativeParamMap.getJSONArray("checkoutOrderIdList");
                    // Closes the checkout orders listed in nativeParamMap for repayment; the
                    // listener receives this handler.
                    orderUltronEngine.closeForRepay(null, checkoutOrderIdList, new CloseForRepayListener(this));
                    break;
            }
        } else {

            // A handler built with the engine constructor has no interceptor, so it ignores
            // choices outside the engine path.
            if (interceptor == null) {
                return;
            }

            // Each action here maps to one interceptor call; POLLING and CANCEL trigger different
            // steps than on the engine path.
            switch (actionType) {
                case "RELOAD":
                    interceptor.queryPaymentResult();
                    break;
                case "POLLING":
                    interceptor.openRedirectUrl();
                    break;
                case "CANCEL":
                    interceptor.cancelOrders();
                    break;
            }
        }
    }

}
