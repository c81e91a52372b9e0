/*
 * Queries the payment result page and reports the outcome. queryResultPage sends a pre-query
 * tracking event with the order id, then asks the engine's PaymentResultEngine to query the trade
 * result with a QueryPageQueryListener. On error the listener posts a monitor event, routes to
 * login when the session is invalid and tracks the failure. On success it filters the response
 * into a page structure, hands it to the engine, hides loading, and emits a monitor event, two
 * purchase events built from the first page-top component, and a success tracking event.
 */
package com.alvavia.android.payment.paymentresult.contract;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.launcher.LauncherManager;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.core.structure.ArisePaymentBaseStructure;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.alvavia.android.payment.paymentresult.ultron.PaymentResultEngine;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Feature: 查询支付结果页
 */
public final class ResultPageQueryContract extends AbsLazTradeContract<Bundle> {

    public ResultPageQueryContract(LazTradeEngine engine) {
        super(engine, false);
    }

    @Override
    public final int getMonitorBiz() {
        return 23000;
    }

    @Override
    public final int getMonitorPoint() {
        return 23001;
    }

    /**
     * The bundle may be null; the query is still issued, and only the order id is left out of the
     * tracking params.
     */
    public final void queryResultPage(final Bundle startBundle) {
        HashMap<String, String> params = new HashMap<>();
        if (startBundle != null) {
            // String.valueOf turns a missing orderId into the text "null", so the param is then
            // "null" rather than absent.
            params.put("order_id", String.valueOf(startBundle.get("orderId")));
        }
        PaymentTrackUtils.sendTrackEvent(
                "payment_result",
                "/arise_trade.payment_result.traderesult_pre",
                "a2a4p.payment_result.traderesult_pre",
                params
        );
        engine.getUltron(PaymentResultEngine.class).queryTradeResult(startBundle, new QueryPageQueryListener());
    }

    /**
     * Extends the contract's base listener and adds tracking, login routing and purchase reporting
     * on top of it.
     */
    class QueryPageQueryListener extends TradeContractListener {
        @Override
        public void onResultError(MtopResponse mtopResponse, String msg) {
            // The base listener's handling runs first; then the error details are collected for a
            // monitor event posted on the engine's event center.
            super.onResultError(mtopResponse, msg);
            HashMap<String, String> params = new HashMap<>();
            params.put("MtopErrorCode", mtopResponse.getRetCode());
            params.put("MtopErrorMessage", mtopResponse.getRetMsg());
            params.put("MtopResponseCode", String.valueOf(mtopResponse.getResponseCode()));
            // The mtop stat can be null, so the domain falls back to an empty string instead of
            // throwing.
            params.put("MtopResponseDomain", mtopResponse.getMtopStat() == null ? "" : mtopResponse.getMtopStat().domain);
            TrackEvent.Builder eventBuilder = TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint());
            eventBuilder.setPageName("checkout_result");
            eventBuilder.addParams(params);
            engine.getEventCenter().postQueued(eventBuilder.build());
            // An invalid session leads to the login route only when the engine still has a context
            // to navigate from.
            if(ErrorConstant.isSessionInvalid(msg) && engine.getContext() != null) {
                engine.getRouter(PaymentRouter.class).navigate(1001, "shopapp://native.m.shop.example/login?bizScene=visitPayment", engine.getContext());
            }
            // The trace id taken from the response is sent with the error code and message in the
            // failure tracking event.
            String eagleeyeId = androidx.savedstate.AppUtils.getEagleEyeTraceId(mtopResponse);
            HashMap<String, String> map = k_2.b("result", "fail");
            map.put("errorCode", mtopResponse.getRetCode());
            map.put("errorMsg", mtopResponse.getRetMsg());
            map.put("eagleeyeId", eagleeyeId);
            PaymentTrackUtils.sendTrackEvent(
                    "payment_result",
                    "/arise_trade.payment_result.traderesult_result",
                    "a2a4p.payment_result.traderesult_result",
                    map
            );
        }

        @Override
        public void onResultSuccess(JSONObject startData) {
            // The cast requires the engine's filter to yield an ArisePaymentBaseStructure. The
            // structure goes to onFilterSegments before loading is dismissed, and both purchase
            // trackers read it afterwards.
            ArisePaymentBaseStructure structure = (ArisePaymentBaseStructure) engine.filter(startData);
            engine.onFilterSegments(structure);
            dismissLoading();
            TrackEvent.Builder eventBuilder = TrackEvent.Builder.create(getMonitorBiz(), 23002);
            eventBuilder.setPageName("checkout_result");
            engine.getEventCenter().postQueued(eventBuilder.build());
            String utdid = UTDevice.getUtdid(LazGlobal.application);
            // One event id, built from the current millis, the device id and "purchase" joined by
            // underscores, is shared by both purchase events so they carry the same id.
            String cpxEventId = System.currentTimeMillis() + "_" + utdid + "_purchase";

            trackPurchaseEvent(structure,cpxEventId);

            trackPurchaseEventV2(structure,cpxEventId);

            LauncherManager.getInstance();

            Map<String, String> map = new HashMap<>();
            map.put("result", "success");
            PaymentTrackUtils.sendTrackEvent(
                    "payment_result",
                    "/arise_trade.payment_result.traderesult_result",
                    "a2a4p.payment_result.traderesult_result",
                    map
            );
        }

        /**
         * Builds a flat string map from the first page-top component: the cpx event id, every
         * dataLayerV4 entry as a string, and new_customer from bizExtMap. It then hands the map to
         * trackOrderResultPage. Nothing is tracked when the structure is null or the page top is
         * null or empty.
         */
        private void trackPurchaseEvent(ArisePaymentBaseStructure structure,String cpxEventId){

            if(structure != null){
                List<Component> componentList = structure.getPageTop();

                if(componentList != null && componentList.size() > 0){
                    //拿第一个
                    Component component = componentList.get(0);
                    Map<String,String> map = k_2.b("cpx_event_id",cpxEventId);
                    // A null first component still sends the map holding just the cpx event id.
                    if(component != null){
                        JSONObject dataLayer = component.getFields().getJSONObject("dataLayerV4");
                        JSONObject bizExt = component.getFields().getJSONObject("bizExtMap");
                        if(dataLayer != null){
                            map = addToMap(map,dataLayer);
                        }
                        if(bizExt != null){
                            // getBoolean returns a Boolean; if newUser is absent the unboxing
                            // throws, and the empty catch drops new_customer while the rest of the
                            // map is still tracked.
                            try{
                                //是否是新客户
                                boolean isNewCustomer = bizExt.getBoolean("newUser");
                                if(map == null){
                                    map = new HashMap<>();
                                }
                                map.put("new_customer",isNewCustomer+"");
                            } catch (Exception pe){

                            }
                        }

                    }


                    PaymentTrackUtils.trackOrderResultPage(map);
                }

            }
        }

        /**
         * Builds a JSON purchase event from the first page-top component and sends it through
         * CpxUtHelper under the name purchase. Order number, shipping and tax come from dataLayer,
         * currency and line items from dataLayerV2, and the new-customer flag and value from
         * bizExtMap. An exception while parsing stops only this event.
         */
        private void trackPurchaseEventV2(ArisePaymentBaseStructure structure,String cpxEventId){
            if(structure != null){
                List<Component> componentList = structure.getPageTop();
                try{
                    //拿第一个
                    if(componentList != null && componentList.size() > 0) {
                        Component component = componentList.get(0);
                        if (component == null) {
                            // A null first component ends tracking here, unlike
                            // trackPurchaseEvent, which still sends its map.
                            return;
                        }
                        JSONObject dataLayer = component.getFields().getJSONObject("dataLayer");
                        JSONObject dataLayerV2 = component.getFields().getJSONObject("dataLayerV2");
                        JSONObject bizExt = component.getFields().getJSONObject("bizExtMap");
                        JSONObject lastMap = new JSONObject();
                        lastMap.put("cpx_event_id", cpxEventId);
                        JSONArray items = new JSONArray();
                        if (dataLayer != null) {
                            //解析datalayer
                            Double totalPrice = dataLayer.getDouble("grandTotal");
                            String orderNo = dataLayer.getString("orderNr");
                            Double shippingAmount = dataLayer.getDouble("shippingAmount");
                            Double taxAmount = dataLayer.getDouble("taxAmount");

                            if (!TextUtils.isEmpty(orderNo)) {
                                lastMap.put("transaction_id", orderNo);
                            }
                            // Shipping and tax default to 0.0 when missing, but they are set at
                            // all only when dataLayer exists.
                            lastMap.put("shipping", shippingAmount == null ? 0.0 : shippingAmount);
                            lastMap.put("tax", taxAmount == null ? 0.0 : taxAmount);
                        }
                        if (dataLayerV2 != null) {
                            JSONObject orderInfo = dataLayerV2.getJSONObject("orderInfo");
                            JSONObject core = dataLayerV2.getJSONObject("core");
                            if (core != null) {
                                String currency = core.getString("currencyCode");
                                if (!TextUtils.isEmpty(currency)) {
                                    lastMap.put("currency", currency);
                                }
                            }
                            // The total sums each item's quantity and counts an item with no
                            // quantity as 1, so items with quantities 2 and missing give 3. The
                            // total is written even when there are no items, as 0.
                            int quantity = 0;
                            if (orderInfo != null) {
                                // 解析orderitems
                                JSONArray orderItems = orderInfo.getJSONArray("orderItems");
                                if (orderItems != null && !orderItems.isEmpty()) {
                                    for (int p = 0; p < orderItems.size(); p++) {
                                        JSONObject object = orderItems.getJSONObject(p);
                                        if (object != null) {
                                            // Missing item fields get defaults so every item
                                            // carries all six keys: empty strings for text, 0.0
                                            // for price and 1 for quantity.
                                            JSONObject item = new JSONObject();
                                            String itemId = object.getString("item_id");
                                            String itemName = object.getString("item_name");
                                            Double price = object.getDouble("price");
                                            Integer tQuantity = object.getInteger("quantity");
                                            // affiliation is filled from seller_id, and
                                            // item_category from reg_category.
                                            String affiliation = object.getString("seller_id");
                                            String categoryId = object.getString("reg_category");

                                            //item中必须的参数
                                            item.put("item_id", itemId == null ? "" : itemId);
                                            item.put("item_name", itemName == null ? "" : itemName);
                                            item.put("affiliation", affiliation == null ? "" : affiliation);
                                            item.put("item_category", categoryId == null ? "" : categoryId);
                                            item.put("price", price == null ? 0.0 : price);
                                            item.put("quantity", tQuantity == null ? 1 : tQuantity);
                                            quantity += tQuantity == null ? 1 : tQuantity;
                                            items.add(item);
                                            // The same items array is put again on each pass, so
                                            // the items key exists only once at least one item has
                                            // been added.
                                            lastMap.put("items", items);
                                        }
                                    }
                                }
                            }
                            lastMap.put("quantity", quantity);
                        }
                        if (bizExt != null) {
                            // A missing newUser throws on unboxing before gmv is used, so the
                            // catch skips both new_customer and value.
                            try {
                                //是否是新客户
                                boolean isNewCustomer = bizExt.getBoolean("newUser");
                                String gmv = bizExt.getString("gmv");
                                lastMap.put("new_customer", isNewCustomer);
                                // value is the gmv parsed as a double, so "12.5" gives 12.5; an
                                // empty or unparsable gmv gives 0.
                                if (!TextUtils.isEmpty(gmv)) {
                                    try {
                                        lastMap.put("value", Double.parseDouble(gmv));
                                    } catch (Exception pe) {
                                        lastMap.put("value", 0);
                                    }
                                } else {
                                    lastMap.put("value", 0);
                                }
                            } catch (Exception pe) {

                            }
                        }
                        CpxUtHelper.getInstance().trackCpxEvent(lastMap, "purchase");
                    }
                } catch (Exception e){

                }
            }
        }

        /**
         * Copies every key of source into orig as a string via getString, creating orig when it is
         * null and returning it unchanged when source is null. For example, {"total":10} adds
         * "total" -> "10".
         */
        private Map<String, String> addToMap(Map<String, String> orig, JSONObject source) {
            if (source == null) {
                return orig;
            }
            if (orig == null) {
                orig = new HashMap<>();
            }
            Iterator<String> iterator = source.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                orig.put(next, source.getString(next));
            }
            return orig;
        }

    }
}
