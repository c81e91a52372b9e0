/*
 * Builds and sends the MTOP requests for checkout: the initial checkout render, asynchronous
 * re-renders of one component, and order creation. Each method fills an UltronMtopRequest with an
 * API name, a version and parameters, then hands it to the inherited requestClient. The listener's
 * type chooses between the streaming send and the plain send. Order creation can put a temporary
 * OperatorDataRequestIntercept on that shared client, built from the order total component's
 * digital parameters, and clears it again after the submit call.
 */
package com.alvavia.android.trade.shipping.ultron;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.alvavia.android.trade.core.ultron.AriseTradeUltronEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.monitor.PriceMonitorService;
import com.taobao.tao.stream.IMtopStreamListener;

import java.util.Set;

import mtopsdk.mtop.common.MtopListener;

public final class CheckoutUltronService extends AriseTradeUltronEngine {
    /**
     * All input comes from the bundle. Cart parameters are copied through, session and price
     * details go into a JSON "extParams" string, and "checkoutBuyParams" comes either from the
     * mini-checkout item data or from the plain "buyParams" JSON.
     */
    public final void buildMtopRequest(Bundle bundle, MtopListener mtopListener) {
        JSONObject buyParams = null;
        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.carts.submit.redirect.checkout.arise", "1.0");
        ultronMtopRequest.addRequestParam("checkoutUltronVersion", "5.4");
        // Each cart parameter becomes its own top-level request parameter, and keys whose value is
        // null or empty are dropped.
        if (bundle.getString("cart_params") != null) {
            JSONObject cartParams = JSON.parseObject(bundle.getString("cart_params"));
            for (String key : cartParams.keySet()) {
                String value = cartParams.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    ultronMtopRequest.addRequestParam(key, value);
                }
            }
        }
        String checkoutBuyParams;
        JSONObject extParams = new JSONObject();
        // extParams is always sent, as "{}" when none of the optional values are present.
        if (bundle.getString("enableGooglepay") != null) {
            extParams.put("enableGooglepay", bundle.getString("enableGooglepay"));
        }
        String sessionId = bundle.getString("sessionId");
        if (!TextUtils.isEmpty(sessionId)) {
            extParams.put("sessionId", sessionId);
        }
        String checkPriceInfo = bundle.getString("checkPriceInfo");
        if (!TextUtils.isEmpty(checkPriceInfo)) {
            JSONObject priceInfo = new JSONObject();
            // If decoding throws, the failure is reported and priceInfo stays the empty object, so
            // no price fields are added.
            try {
                priceInfo = ServiceLocator.getService(PriceMonitorService.class).decodePriceInfo(checkPriceInfo);
            } catch (Throwable throwable) {
                MrvLogger.reportException("LazCheckoutUltronServic", "LazCheckoutUltronService.buildMtopRequest", throwable);
            }
            JSONArray fromArray = priceInfo.getJSONArray("from");
            // Only the first entry of "from" is read. Its origin, display and delivery price
            // numbers become retailPriceTotal, promoPriceTotal and promoShippingFee, and each is
            // skipped when empty.
            if (fromArray != null && fromArray.size() > 0) {
                JSONObject fromPrice = fromArray.getJSONObject(0);
                if (fromPrice != null) {
                    String originPrice = fromPrice.getString("originPriceNumber");
                    if (!TextUtils.isEmpty(originPrice)) {
                        extParams.put("retailPriceTotal", originPrice);
                    }
                    String displayPrice = fromPrice.getString("displayPriceNumber");
                    if (!TextUtils.isEmpty(displayPrice)) {
                        extParams.put("promoPriceTotal", displayPrice);
                    }
                    String deliveryPrice = fromPrice.getString("deliveryPriceNumber");
                    if (!TextUtils.isEmpty(deliveryPrice)) {
                        extParams.put("promoShippingFee", deliveryPrice);
                    }
                }
            }
        }
        ultronMtopRequest.addRequestParam("extParams", extParams.toJSONString());
        // In mini checkout, the item JSON gets an "attrs" object and is tagged with orderFrom
        // MINI_PLACE_ORDER, both inside the item JSON and as a request parameter.
        if (bundle.getBoolean("mini_checkout_tag", false)) {
            String checkoutItems = bundle.getString("checkout_items");
            ultronMtopRequest.addRequestParam("checkoutUltronVersion", "5.4");
            ultronMtopRequest.addRequestParam("ultronVersion", "4.1");
            ultronMtopRequest.addRequestParam("system", "native");
            String skuPanelInfo = bundle.getString("sku_panel_info");
            String furtherParams = bundle.getString("further_params");
            JSONObject attrs = new JSONObject();
            if (!TextUtils.isEmpty(skuPanelInfo)) {
                JSONObject skuPanelJson = JSON.parseObject(skuPanelInfo);
                attrs.put("skuPanelInfo", skuPanelJson);
                MrvLogger.logInfo("LazCheckoutUltronServic", "skuPanelJson:" + skuPanelJson.toJSONString());
            }
            if (!TextUtils.isEmpty(furtherParams)) {
                JSONObject furtherParamsJson = JSON.parseObject(furtherParams);
                // Keys from further_params sit at the same level as "skuPanelInfo", so a key of
                // that name replaces the parsed panel info.
                attrs.putAll(furtherParamsJson);
                MrvLogger.logInfo("LazCheckoutUltronServic", "furtherParamsJson:" + furtherParamsJson.toJSONString());
            }
            JSONObject checkoutItemsJson = JSON.parseObject(checkoutItems);
            if (checkoutItemsJson == null) {
                checkoutItemsJson = new JSONObject();
            }
            checkoutItemsJson.put("attrs", attrs);
            // A missing or empty "checkout_items" falls back to an empty object.
            checkoutItemsJson.put("orderFrom", "MINI_PLACE_ORDER");
            // tradePath "game_point" is added only on the mini-checkout path.
            if(bundle.getBoolean("gamePoints", false)) {
                checkoutItemsJson.put("tradePath", "game_point");
            }

            checkoutBuyParams = checkoutItemsJson.toString();
            ultronMtopRequest.addRequestParam("orderFrom", "MINI_PLACE_ORDER");
            MrvLogger.logInfo("LazCheckoutUltronServic", "buyParams1:" + checkoutBuyParams);
        } else {
            // Parse errors are swallowed, and a missing or malformed string is replaced by an
            // empty object, so this branch yields at least "{}".
            try {
                buyParams = JSON.parseObject(bundle.getString("buyParams"));
            } catch (Exception e) {
            }
            if (buyParams == null) {
                buyParams = new JSONObject();
            }
            checkoutBuyParams = buyParams.toJSONString();
            MrvLogger.logInfo("LazCheckoutUltronServic", "buyParams2:" + checkoutBuyParams);
        }
        if (!TextUtils.isEmpty(checkoutBuyParams)) {
            ultronMtopRequest.addRequestParam("checkoutBuyParams", checkoutBuyParams);
        }
        // A streaming listener takes precedence. A listener of neither type means no request is
        // sent.
        if (mtopListener instanceof IMtopStreamListener) {
            requestClient.sendStreamRequest(ultronMtopRequest, (IMtopStreamListener) mtopListener);
        } else if (mtopListener instanceof AbsUltronRemoteListener) {
            requestClient.sendRequest(ultronMtopRequest, (AbsUltronRemoteListener) mtopListener);
        }
    }

    /**
     * Installs an intercept for the first non-empty key of the digital component data.
     * Returns whether one was installed.
     */
    private boolean installRequestIntercept(OrderTotalComponent orderTotalComponent) {
        if (orderTotalComponent.getDgParams() != null) {
            JSONObject componentData = orderTotalComponent.getDgParams().get("digitalComponentData");
            JSONObject hierarchy = orderTotalComponent.getDgParams().get("hierarchy");
            // If either the component data or the hierarchy is absent, nothing is installed and
            // false is returned.
            if (!(componentData == null || hierarchy == null)) {
                Set<String> keySet = componentData.keySet();
                if (!keySet.isEmpty()) {
                    // Empty keys are skipped and the loop returns on the first usable key, so a
                    // data object whose only key is empty installs nothing.
                    for (String key : keySet) {
                        if (!TextUtils.isEmpty(key)) {
                            OperatorDataRequestIntercept operatorDataRequestIntercept = new OperatorDataRequestIntercept(hierarchy, componentData, key);
                            // The intercept stays on the shared requestClient until createOrder
                            // sets it back to null.
                            requestClient.setMtopRequestIntercept(operatorDataRequestIntercept);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the component itself with an async re-render request, rather than rebuilding bundle
     * parameters. Dispatch follows the same listener rule as buildMtopRequest.
     */
    public final void renderAsync(AriseTradeAction action, Component component, MtopListener mtopListener) {
        switch (action) {
            // A delete is expressed by writing operation "delete" into the fields of the passed
            // component, which changes the caller's component.
            case DELETE_ITEM:
                component.getFields().put("operation", "delete");
                break;
            default:
                break;
        }
        // For the "addressV2" tag, a new Component built from the same component data and marked
        // useIt true is sent instead.
        if (TextUtils.equals("addressV2", component.getTag())) {
            Component addressComponent = new Component(component.getComponentData());
            addressComponent.getFields().put("useIt", Boolean.TRUE);
            component = addressComponent;
        }
        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.buy.asyncRender.arise", "1.0");
        ultronMtopRequest.addRequestParam("ultronVersion", "5.4");
        if (mtopListener instanceof IMtopStreamListener) {
            requestClient.sendComponentStreamRequest(ultronMtopRequest, component, (IMtopStreamListener) mtopListener);
        } else if (mtopListener instanceof AbsUltronRemoteListener) {
            requestClient.sendComponentRequest(ultronMtopRequest, component, (AbsUltronRemoteListener) mtopListener);
        }
    }

    /**
     * Synchronized so that concurrent createOrder calls on this instance do not interleave their
     * install, submit and clear steps on the shared requestClient.
     */
    public final synchronized void createOrder(AbsLazTradeContract.TradeContractListener tradeContractListener, OrderTotalComponent orderTotalComponent) {
        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.buy.createOrder.arise", "1.0");
        ultronMtopRequest.addRequestParam("ultronVersion", "5.4");
        // When present, the order total's extraParams are sent as one JSON string.
        if (orderTotalComponent.getExtraParams() != null) {
            ultronMtopRequest.addRequestParam("extraParams", orderTotalComponent.getExtraParams().toJSONString());
        }
        boolean installRequestIntercept = installRequestIntercept(orderTotalComponent);
        requestClient.sendSubmitRequest(ultronMtopRequest, tradeContractListener);
        // Clearing only when this call installed an intercept leaves any intercept set elsewhere
        // in place, and keeps this one off later requests.
        if (installRequestIntercept) {
            requestClient.setMtopRequestIntercept(null);
        }
    }
}
