/*
 * Drives the shipping tool page's submit flow. checkDeclarationBanner shows an action tip, asks
 * for the declaration checkbox in a dialog, or goes on to handleSubmit. handleSubmit routes by the
 * submit action type to a queued event, a payment screen, a floating layer or Google Pay. The
 * presenter also shows and dismisses a retention dialog, keeps components by key together with a
 * set of keys marked shown, and closes the page in response to payment broadcasts. The activity
 * given at construction supplies the engine, event center and dialogs.
 */
package com.alvavia.android.trade.shipping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shipping.event.subscriber.ShippingToolSubscriber;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.google.android.gms.wallet.PaymentsClient;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.utils.GooglePayHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LazShippingToolPresenter {

    /**
     * Owning activity; engine lookups, dialogs and the page close all go through it.
     */
    private LazShippingToolActivity activity;
    /**
     * Null until setPaymentsClient is called; only the googlePayPlaceOrder branch reads it.
     */
    private PaymentsClient paymentsClient;
    /**
     * Raw map from key to Component, filled by putComponent; a second put under the same key
     * replaces the earlier component.
     */
    private HashMap componentMap;
    /**
     * Keys reported through onComponentShown; removeComponent drops the key here too, so a
     * component added again under that key is not marked shown.
     */
    private HashSet keySet;

    LazShippingToolPresenter(LazShippingToolActivity activity) {
        this.activity = activity;
        componentMap = new HashMap();
        keySet = new HashSet();
    }

    /**
     * Takes the component first and the key second, the reverse of the map's own order.
     */
    public final void putComponent(Component t, String key) {
        this.componentMap.put(key, t);
    }

    public final void removeComponent(String key) {
        this.componentMap.remove(key);
        this.keySet.remove(key);
    }


    /** Notes that the component kept under the key has been shown on the page. */
    public final void onComponentShown(String key) {
        this.keySet.add(key);
    }

    /**
     * Looked up through the activity on every call rather than cached.
     */
    public TradeSilkRoadEngine getEngine() {
        return getParentActivity().getSilkRoadEngine();
    }

    public LazShippingToolActivity getParentActivity() {
        return this.activity;
    }

    public void setPaymentsClient(PaymentsClient paymentsClient) {
        this.paymentsClient = paymentsClient;
    }


    /**
     * Created on the first unchecked-declaration dialog and then reused, so the same object can be
     * unsubscribed and subscribed again. It keeps the OrderTotalComponent from that first call,
     * even when later calls pass another.
     */
    private ShippingToolSubscriber eventSubscriber;
    /**
     * Last dialog opened by showRetentionDialog; dismissRetentionDialog clears it, while
     * handleAddCardRetention reads it without clearing it.
     */
    private DialogTemplateParams retentionDialog = null;

    /**
     * Routes a submit by the action type in the component's submit data. Each known type either
     * posts event 80008 with a bundle, opens a screen or starts a payment.
     */
    public final void handleSubmit(OrderTotalComponent component) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(
          "LazShippingToolPresente",
          com.ali.ha.fulltrace.a_2.a("geminiPayment:")
            .append(component.getComponentData())
            .toString());

        String actionType = component.getSubmit().getActionType();
        String url = component.getSubmit().getActionUrl();
        // A null or empty type, such as "", posts event 80008 with only the component, without the
        // bundle that the typed branches add.
        if (TextUtils.isEmpty(actionType)) {
            getEngine().getEventCenter().postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80008,
                getParentActivity()).setData(component).build());
            return;
        }

        Bundle extraData = null;

        // Reached only with a non-empty type, so the string switch never sees null.
        switch (actionType) {
            // The three bundle cases post the same event 80008 and differ only in the value handed
            // to AddressBundles.create. klarnaPlaceOrder passes klarnaPlaceOrderPreAuth.
            case "placeOrderAndDDC":
                extraData = AddressBundles.create("key", "placeOrderAndDDC");
                getEngine().getEventCenter().postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80008,
                    getParentActivity()).setData(component).setBundle(extraData).build());
                return;
            case "klarnaPlaceOrder":
                extraData = AddressBundles.create("key", "klarnaPlaceOrderPreAuth");
                getEngine().getEventCenter().postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80008,
                    getParentActivity()).setData(component).setBundle(extraData).build());
                return;
            case "placeOrderAndDirectPay":
                extraData = AddressBundles.create("key", "placeOrderAndDirectPay");
                getEngine().getEventCenter().postQueued(LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80008,
                    getParentActivity()).setData(component).setBundle(extraData).build());
                return;
            // Both SDK types share one path: the chosen channel is read from the request
            // parameters, and the result travels with the amount and currency to the cashier
            // screen.
            case "placeOrderAndCallSdk":
            case "paylaterPlaceOrderAndCallSdk":
                String requestParam = component.getSubmit().getRequestParam();
                String payAmount = component.getPayAmount();
                String payCurrency = component.getPayCurrency();

                // Defaults used when there is no chosenChannel or its attributes lack these keys:
                // not bound, and an empty token.
                boolean isBound = false;
                String token = "";
                HashMap params = android.taobao.windvane.jsbridge.k_2.b("requestParam", requestParam);
                Bundle bundle = AddressBundles.create("requestParam", requestParam);
                JSONObject chosenChannel;

                JSONObject requestParams = JSON.parseObject(requestParam);
                if (requestParams != null && (chosenChannel = requestParams.getJSONObject("chosenChannel")) != null) {
                    JSONObject attributes = chosenChannel.getJSONObject("attributes");
                    if (attributes.containsKey("isBound")) {
                        isBound = "true".endsWith(attributes.getString("isBound"));
                    }

                    if (attributes.containsKey("paymentOptionSdkToken")) {
                        token = attributes.getString("paymentOptionSdkToken");
                    }
                }

                // isBound goes into params as the text "true" or "false" and into the bundle as a
                // boolean.
                params.put("isBound", isBound + "");
                bundle.putBoolean("isBound", isBound);
                bundle.putString("actionType", actionType);
                bundle.putString("token", token);
                bundle.putString("payAmount", payAmount);
                bundle.putString("payCurrency", payCurrency);
                // The bundle's "from" is "mini_placeorder" when isPopupPage2 is true, otherwise
                // "checkout".
                bundle.putString("from", getEngine().isPopupPage2() ? "mini_placeorder" : "checkout");

                // Every gathered value reaches the started screen only through the bundle extras.
                Dragon.fromUrl(getEngine().getContext(), "shopapp://native.m.shop.example/cashier-mini/paypal").putExtras(bundle).start();

                return;

            // The component is stashed under code 210, and navigation uses the same code, which
            // ties the two together. This case breaks out of the switch, and that also ends the
            // method.
            case "independentFloatingLayer":
                LazBasicRouter router = getEngine().getRouter(TradeRouter.class);
                router.STASH.put(210, component);
                router.navigate(210, url, getParentActivity());
                break;
            case "googlePayPlaceOrder":
                // The click is tracked before the activity check, so it is recorded even when no
                // payment starts.
                CheckoutTracker.trackGooglePayClick("google_pay_request_payment", null, getEngine());
                if (getParentActivity() == null) {
                    return;
                }
                // Uses the client from setPaymentsClient; if that was never called, startPayment
                // receives null.
                GooglePayHelper.startPayment(paymentsClient, getParentActivity(), component.getPayAmount(), component.getMerchantName(), component.getPayCurrency());
                break;
            // An unknown non-empty type does nothing, unlike an empty type, which posts event
            // 80008.
            default:
                break;
        }

    }

    //show retention dialog
    public final void showRetentionDialog(JSONObject extraData) {
        // Each call builds a new centred, non-cancelable dialog and overwrites the stored
        // reference, so only the latest one can later be dismissed through this presenter.
        DialogTemplateParams retentionDialog = new DialogTemplateParams("arise_biz_checkout_retention_dialog");
        retentionDialog.setBizCode("arise_biz_checkout_retention_dialog");
        JSONObject config = android.taobao.windvane.util.k_2.a("position", "center");
        // The declaration dialog below sets this to true instead.
        config.put("cancelable", false);
        config.put("useDefaultEdge", false);
        retentionDialog.setConfig(config);
        retentionDialog.setExtraData(extraData);
        getParentActivity().getSilkRoadEngine().getChameleon().showDialog(getParentActivity(), retentionDialog);
        this.retentionDialog = retentionDialog;

    }

    /** Dismisses the retention dialog shown by showRetentionDialog, if any, whatever its type. */
    public final void dismissRetentionDialog() {
        if (retentionDialog != null) {
            getParentActivity().getSilkRoadEngine().getChameleon().dismissDialog(retentionDialog);
            // Clearing the reference makes a second call do nothing.
            retentionDialog = null;
        }
    }

    //close retention dialog
    public final void handleAddCardRetention() {
        // Acts only when the stored dialog's extra data has fields.retentionType equal to
        // productDiscountForAddCard. Any other type, missing fields or no dialog leaves the dialog
        // open.
        if (null != retentionDialog && null != retentionDialog.getExtraData()) {
            JSONObject fields = retentionDialog.getExtraData().getJSONObject("fields");
            if (fields != null) {
                String retentionType = fields.getString("retentionType");
                if (TextUtils.equals(retentionType, "productDiscountForAddCard")) {
                    getParentActivity().getSilkRoadEngine().getChameleon().dismissDialog(retentionDialog);
                    // Posts on the shared default EventCenter rather than the engine's own.
                    EventCenter.getDefault().postQueued(LazEvent.Builder.of(com.ali.ha.fulltrace.b_2.b, getParentActivity()).build());
                }
            }
        }
    }

    /**
     * Guards submission. A non-empty action tip is shown as a short centred toast and no submit
     * happens. Otherwise, an unchecked declaration banner opens a dialog and subscribes for event
     * 80011 instead of submitting. In every other case handleSubmit runs at once.
     */
    public final void checkDeclarationBanner(OrderTotalComponent component) {
        String tip = component.getSubmit().getActionTip();
        String componentId = component.getSubmit().getHighlightComponentId();
        if (!TextUtils.isEmpty(tip)) {
            Toast toast = ToastHelper.createBlackToast(activity, tip);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Scrolls only when a tip was shown and a highlight id is also given.
            if (!TextUtils.isEmpty(componentId)) {
                getParentActivity().getPresenter().getView().scrollToComponent(componentId);
            }
        } else {
            // Takes the first component in the engine's current output tagged as a declaration
            // banner; a null list or no match goes straight to handleSubmit.
            List<Component> componentList = getEngine().getUltronContext().getOutput();
            Component declarationComponent = null;
            if (componentList != null) {
                for (Component component1 : componentList) {
                    if (TextUtils.equals(ComponentTag.DECLARATION_BANNER.desc, component1.getTag())) {
                        declarationComponent = component1;
                        break;
                    }
                }
            }
            // A banner whose fields are null counts as checked and submits.
            if (declarationComponent != null) {
                // getBooleanValue returns false when "checked" is missing, so the banner counts as
                // unchecked.
                if (declarationComponent.getFields() != null && !declarationComponent.getFields().getBooleanValue("checked")) {
                    //checkbox unchecked, show alert
                    JSONObject extraData = declarationComponent.getComponentData();
                    // The banner's whole component data becomes the dialog's extra data. The
                    // dialog is held only in a local, so dismissRetentionDialog does not reach it.
                    DialogTemplateParams retentionDialog = new DialogTemplateParams("arise_biz_trade_normal_dialog");
                    retentionDialog.setBizCode("arise_biz_trade_normal_dialog");
                    JSONObject config = android.taobao.windvane.util.k_2.a("position", "center");
                    config.put("cancelable", true);
                    config.put("useDefaultEdge", false);
                    retentionDialog.setConfig(config);
                    retentionDialog.setExtraData(extraData);
                    getEngine().getChameleon().showDialog(getParentActivity(), retentionDialog);

                    if (eventSubscriber == null) {
                        eventSubscriber = new ShippingToolSubscriber(getEngine(), this, component);
                    }
                    EventCenter eventCenter = getEngine().getEventCenter();
                    int eventType = com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80011;
                    // The subscriber is removed before it is added, so repeated taps do not
                    // register it twice. The guard checks only whether the center has any
                    // subscribers at all.
                    if (eventCenter.hasSubscribers()) {
                        getEngine().getEventCenter().unsubscribe(eventType, eventSubscriber);
                    }
                    getEngine().getEventCenter().subscribe(eventType, eventSubscriber);
                } else {
                    //submit request
                    handleSubmit(component);
                }
            } else {
                //submit request
                handleSubmit(component);
            }
        }
    }

    /**
     * Handles two broadcast actions and ignores all others. For the payment-methods update, an
     * empty response or closeLayer true closes the page. For payment submit, the page closes when
     * the response is empty or its closeLayer is true.
     */
    public final void onPaymentBroadcast(Intent intent) {
        if("laz_action_payment_methods_update_shippingpage".equals(intent.getAction())) {
            String resp = intent.getStringExtra("laz_key_payment_methods_update_shipping_page");
            if(TextUtils.isEmpty(resp)) {
                getParentActivity().getSilkRoadEngine().getPage().close();
                return;
            }

            JSONObject res = JSON.parseObject(resp);
            // A null parse result leaves the page open, unlike an empty response, which closes it.
            if(res == null)
                return;
            boolean isAsyncPage = res.getBooleanValue("asyncPage");
            boolean closeLayer = res.getBooleanValue("closeLayer");
            if(closeLayer) {
                getParentActivity().getSilkRoadEngine().getPage().close();
            }
        } else if("laz_action_payment_submit_shipping_page".equals(intent.getAction())) {
            String resp = intent.getStringExtra("laz_key_payment_submit_shipping_page");
            if(!TextUtils.isEmpty(resp)) {
                JSONObject res = JSON.parseObject(resp);
                if(res ==  null)
                    return;
                boolean needAutoSubmit = res.getBooleanValue("needAutoSubmit");
                boolean closeLayer = res.getBooleanValue("closeLayer");
                // For example, {"closeLayer":false} returns early and keeps the page open, and {}
                // does too, because the missing key reads as false.
                if(!closeLayer) {
                    return;
                }
            }
            getParentActivity().getSilkRoadEngine().getPage().close();
        }
    }

}
