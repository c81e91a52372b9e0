/*
 * Ultron engine for the order pages, with one method per order action. Each method turns its
 * arguments into a JSON parameter object and sends it as an mtop request through the inherited
 * queryModule, and results go only to the caller's listener. Optional ids are added only when they
 * are non-empty, so the server sees a missing key rather than an empty value. List arguments are
 * turned into JSON strings nested inside the parameter object.
 */
package com.zalnotra.android.order_manager.core.ultron;

import android.text.TextUtils;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.order_manager.core.component.OrderComponentFactory;
import com.zalnotra.android.order_manager.orderlist.ultron.OrderListUltronHandler;
import com.zalnotra.core.utils.GuavaUtils;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MethodEnum;

public class OrderUltronEngine extends UltronEngine {

    public OrderUltronEngine() {
        // Builds the engine from the app's client tag, the shared Mtop instance and the order
        // component factory.
        super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new OrderComponentFactory());
        // Replaces the inherited submitModule with the order list handler; queryModule, which
        // every method below uses, is not changed here.
        submitModule = new OrderListUltronHandler(this);
    }

    public final void addOrderLinesToCart(String tradeOrderId, JSONArray lineIds,
            AbsUltronRemoteListener listener) {

        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(tradeOrderId)) {
            jsonObject.put("tradeOrderId", tradeOrderId);
        }

        if (lineIds != null) {
            // The array is turned into a string: ["11","12"] is sent as the text ["11","12"]
            // rather than as a nested array.
            jsonObject.put("tradeOrderLineIds", JSON.toJSONString(lineIds));
        }

        UltronMtopRequest request = new UltronMtopRequest(
                "mtop.global.om.order.addOrderLinesToCart.cutover.arise", "1.0");

        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    /**
     * Sends both ids when they are present; rollbackChangeMethod below sends the same shape to its
     * rollback endpoint.
     */
    public final void changeOrderMethod(String checkoutOrderId, String tradeOrderId, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(checkoutOrderId)) {
            jsonObject.put("checkoutOrderId", checkoutOrderId);
        }

        if (!TextUtils.isEmpty(tradeOrderId)) {
            jsonObject.put("tradeOrderId", tradeOrderId);
        }

        UltronMtopRequest request = new UltronMtopRequest(
                "mtop.global.om.order.changeMethod.orderChangeMethod.arise", "1.0");
        request.setRequestParams(jsonObject);
        queryModule.sendRequest(request, listener);
    }

    public final void rollbackChangeMethod(String checkoutOrderId, String tradeOrderId,
            AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(checkoutOrderId)) {
            jsonObject.put("checkoutOrderId", checkoutOrderId);
        }

        if (!TextUtils.isEmpty(tradeOrderId)) {
            jsonObject.put("tradeOrderId", tradeOrderId);
        }

        UltronMtopRequest request = new UltronMtopRequest(
                "mtop.global.om.order.changeMethod.cactivityRollback.arise", "1.0");
        request.setRequestParams(jsonObject);
        queryModule.sendRequest(request, listener);
    }

    public final void cancelReverseOrder(String outerId, String code,
            AbsUltronRemoteListener listener) {

        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(outerId)) {
            // outerId is sent under the tradeOrderId key.
            jsonObject.put("tradeOrderId", outerId);
        }

        if (!TextUtils.isEmpty(code)) {
            // A single code is wrapped in a one-element list, so "77" is sent as the string
            // ["77"].
            ArrayList<String> lineIds = new ArrayList<>();
            lineIds.add(code);
            jsonObject.put("tradeOrderLineIdList", JSON.toJSONString(lineIds));

        }

        UltronMtopRequest request = new UltronMtopRequest(
                "mtop.global.reverse.order.buyer.msite.render.cancel.arise", "1.0");
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void triggerInvoiceNotification(String outerId, String code,
            AbsUltronRemoteListener listener) {

        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(outerId)) {
            jsonObject.put("tradeOrderId", outerId);
        }
        if (!TextUtils.isEmpty(code)) {
            // code is sent as the email parameter.
            jsonObject.put("email", code);
        }

        UltronMtopRequest request = new UltronMtopRequest(
                "mtop.global.om.order.invoice.triggerNotification.arise", "1.0");
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void recalculateOrder(String tradeOrderId, String tradeOrderLineIdList, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(tradeOrderId)) {
            jsonObject.put("tradeOrderId", tradeOrderId);
        }

        // The whole string becomes one list element, so "1,2" is sent as ["1,2"].
        if (!TextUtils.isEmpty(tradeOrderLineIdList)) {
            ArrayList<String> tradeOrderLineIds = new ArrayList<>();
            tradeOrderLineIds.add(tradeOrderLineIdList);
            jsonObject.put("tradeOrderLineIdList", JSON.toJSONString(tradeOrderLineIds));
        }

        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.recalculateOrder.arise",
                "1.0");
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void closeForRepay(String checkoutOrderId, JSONArray checkoutOrderIdList, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(checkoutOrderId)) {
            jsonObject.put("checkoutOrderId", checkoutOrderId);
        }

        if (checkoutOrderIdList != null) {
            jsonObject.put("checkoutOrderIdList", JSON.toJSONString(checkoutOrderIdList));
        }

        // This endpoint is called at version 3.0, while the other requests here use 1.0.
        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.payment.closeForRepay.arise", "3.0");
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void confirmOrder(String tradeOrderId, JSONArray tradeOrderLineIds, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty(tradeOrderId)) {
            jsonObject.put("tradeOrderId", tradeOrderId);
        }

        // This key is set with no null or empty check, and its value is whatever joinList returns
        // for the array with a comma separator.
        String joinStr = GuavaUtils.joinList(tradeOrderLineIds, ",");
        jsonObject.put("tradeOrderLineIds", joinStr);

        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.om.orderConfirmed.arise", "1.0");
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void consumeETicket(String outerId, String code, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("", 5003);
        // outerId and code are put without any checks, so null values are passed into the request
        // as they are.
        jsonObject.put("outerId", outerId);
        jsonObject.put("code", code);

        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.global.eticket.certificate.consume.arise", "1.0");
        // Sent as GET; the other requests here do not set httpMethod.
        request.httpMethod = MethodEnum.GET;
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }

    public final void queryETicket(String outerId, String code, AbsUltronRemoteListener listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("", 5003);
        jsonObject.put("outerId", outerId);
        jsonObject.put("code", code);

        UltronMtopRequest request = new UltronMtopRequest("mtop.lazada.global.eticket.certificate.query.arise", "1.0");
        // Same parameters and GET method as consumeETicket, sent to the query endpoint.
        request.httpMethod = MethodEnum.GET;
        request.setRequestParams(jsonObject);

        queryModule.sendRequest(request, listener);
    }
}
