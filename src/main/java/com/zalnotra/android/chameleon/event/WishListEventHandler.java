/*
 * Handles wishlist toggles from a card. params[0] names the action ("cancelWishList" or
 * "addWishList") and params[1] carries itemId and skuId. Both actions call AriseWishlistManager
 * with the context's biz type and a callback that rebinds the card on failure, and cancel also
 * refreshes the card right after sending its request. refreshCardData is shared with those
 * callbacks and hands the card's container a new JSONObject built from the context's data.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public final class WishListEventHandler extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] params) {
        JSONObject data = null;
        String eventName = null;

        // A value of the wrong type at either position leaves it null. A null eventName matches
        // neither branch, since TextUtils.equals accepts null.
        if (params.length > 0) {
            Object obj0 = params[0];
            if (obj0 != null && obj0 instanceof String) {
                eventName = (String) obj0;
            }
        }

        if (params.length > 1) {
            Object obj1 = params[1];
            if (obj1 != null && obj1 instanceof JSONObject) {
                data = (JSONObject) obj1;
            }
        }

        if (data != null) data.toString();

        if (TextUtils.equals("cancelWishList", eventName)) {
            if (context != null && data != null) {
                String itemId = data.getString("itemId");
                String skuId = data.getString("skuId");
                AriseWishlistManager.deleteItem(context.getContext(), itemId, skuId, true, new CancelWishListCallback(this, context, data), context.getBizType());
            }
            // Runs even when the context or data is null; refreshCardData then returns early.
            refreshCardData(context);
        } else if (TextUtils.equals("addWishList", eventName)) {
            if (context != null && data != null) {
                String itemId = data.getString("itemId");
                String skuId = data.getString("skuId");
                HashMap map = new HashMap<>();
                map.put("itemId", itemId);
                map.put("skuId", skuId);
                AriseWishlistManager.addItem(context.getContext(), itemId, skuId, true, new AddWishListCallback(this, context, data), context.getBizType());
            }
        }
    }

    static void refreshCardData(DXRuntimeContext dxRuntimeContext) {
        // With no context or data there is nothing to rebind; debug builds show a short toast
        // instead.
        if (dxRuntimeContext == null || dxRuntimeContext.getData() == null) {
            if (Config.DEBUG) {
                Toast.makeText(LazGlobal.application, "JFY变色龙卡片绑定数据为空", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
        // If no container can be found for this context, the refresh is skipped.
        if (container != null) {
            container.refreshData(new JSONObject(dxRuntimeContext.getData()), false);
        }
    }
}
