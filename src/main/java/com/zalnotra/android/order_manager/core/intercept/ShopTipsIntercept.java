/*
 * Finds the first shop component whose fields carry an orderInfo object with a non-empty
 * guaranteeTip. It then appends a shop-tips component holding that tip to the end of the same
 * list. The input list is modified in place and returned as is, so callers see the change in the
 * list they passed. At most one tips component is added, because the loop breaks after the first
 * hit.
 */
package com.zalnotra.android.order_manager.core.intercept;

import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderShopTipsComponent;

import java.util.ArrayList;
import java.util.List;

public final class ShopTipsIntercept implements a_2 {

    @Override
    public final List<Component> execute(List<Component> input) {
        if (c_2.c(input)) {
            Component component = null;
            // The cast and the later add require the caller to pass a mutable ArrayList.
            ArrayList<Component> inputComponents = (ArrayList<Component>) input;
            for (Component logistics : inputComponents) {
                if (logistics != null && ComponentTag.ORDERSHOP.desc.equals(logistics.getTag()) && logistics.getFields() != null) {
                    JSONObject fields = logistics.getFields();
                    JSONObject orderInfo = f_2.k(fields, "orderInfo");
                    // The key must exist and its value must also read as a non-empty string, with
                    // an empty string as the fallback.
                    if (orderInfo != null && orderInfo.containsKey("guaranteeTip") && !TextUtils.isEmpty(f_2.m("guaranteeTip", "", orderInfo))) {
                        JSONObject root = new JSONObject();
                        root.put("tag", ComponentTag.ORDERSHOPTIPS.desc);
                        root.put("id", "customer" + root.hashCode());
                        root.put("type", "biz");
                        JSONObject fieldObj = new JSONObject();
                        root.put("fields", fieldObj);
                        JSONArray tips = new JSONArray();
                        fieldObj.put("tips", tips);
                        // The tip is read again and placed in a one-element array, giving fields
                        // {tips: [tip]}.
                        String guaranteeTip = f_2.m("guaranteeTip", "", orderInfo);
                        tips.add(guaranteeTip);
                        component = new LazOrderShopTipsComponent(root);
                        break;
                    }
                }
            }
            if (component != null) {
                inputComponents.add(component);
            }
        }
        return input;
    }

}
