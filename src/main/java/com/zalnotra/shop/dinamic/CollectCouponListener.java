/*
 * Handles the server reply to a coupon collection request that the shop event handler starts for
 * one coupon at a given list position. On success it shows the server's tips in a toast, marks
 * that coupon's canApply as false, records the position in the widget's mutable
 * collectedCouponIndexList and re-renders the container with the runtime data. On a business
 * failure it shows errorCode.displayMessage instead. On a transport error it shows the response's
 * retMsg.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

class CollectCouponListener extends LazAbsRemoteListener {
    final ShopDxEventHandler owner;
    /**
     * Zero-based position of the coupon in data.coupons, as read from the event payload.
     */
    final int index;
    final DXRuntimeContext runtimeContext;
    /**
     * The coupon's JSON object, taken by the handler from the runtime data's coupon list.
     */
    final JSONObject coupon;

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // Everything below runs inside one catch-all, so an exception part way, for example from
        // null runtime data, silently skips the remaining steps.
        try {
            if (jsonObject.getBooleanValue("success")) {
                String msg = jsonObject.getString("tips");
                android.widget.Toast.makeText(runtimeContext.getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();

                coupon.put("canApply", false);

                JSONObject data = new JSONObject(runtimeContext.getData());

                ChameleonContainer container1 = ChameleonWidgetUtil.getContainer(runtimeContext);
                if (container1 != null) {
                    JSONObject fields = container1.getChameleon().getMutableData();
                    if (fields != null) {
                        // Created and registered through updateMutableData the first time a coupon
                        // is collected on this widget.
                        JSONArray couponIndexList = fields.getJSONArray("collectedCouponIndexList");
                        if (couponIndexList == null) {
                            couponIndexList = new JSONArray();
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("collectedCouponIndexList", couponIndexList);
                            container1.getChameleon().updateMutableData(null, param);
                        }

                        // Positions are stored one-based: collecting index 0 adds 1 and index 2
                        // adds 3. The list is not checked for duplicates, so the same number can
                        // be added twice.
                        couponIndexList.add(index + 1);
                    }
                }

                ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
                if (container != null) {
                    container.updateData(data, false);
                }
            } else {
                // A false success flag is a business failure; nothing is shown when errorCode is
                // absent.
                JSONObject errCode = jsonObject.getJSONObject("errorCode");
                if (errCode != null) {
                    String msg = errCode.getString("displayMessage");
                    android.widget.Toast.makeText(runtimeContext.getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
    }

    CollectCouponListener(ShopDxEventHandler b, DXRuntimeContext dXRuntimeContext, JSONObject jsonObject, int i) {
        this.owner = b;
        this.runtimeContext = dXRuntimeContext;
        this.coupon = jsonObject;
        this.index = i;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {
        // Transport failures only show a toast; the coupon and widget state are left unchanged.
        if (runtimeContext != null) {
            android.widget.Toast.makeText(runtimeContext.getContext(), mtopResponse.getRetMsg(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
