/*
 * Adds or cancels a wishlist entry from a DinamicX event and keeps the wish icon widget in step.
 * args[0] names the action, and args[1] carries a JSON object with itemId and skuId. The request
 * goes to WishListProvider with page source "wishlist" and a callback that refreshes the icon
 * again on failure. Cancelling also refreshes the icon at once, while adding leaves the icon to
 * the provider's callback.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.WishListProvider;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Objects;

public final class WishListUpdateEventHandler extends b_2 {
    /**
     * Does nothing; b does all the work.
     */
    @Override
    public void a(Object[] args, DXRuntimeContext context) {

    }

    @Override
    public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        // An empty argument array does nothing, and so does an action name other than the two
        // handled.
        if (args.length > 0) {
            String actionType = null;
            if (args[0] != null && (args[0] instanceof String)) {
                actionType = (String) args[0];
            }

            JSONObject params = null;
            if (args.length > 1 && args[1] != null && (args[1] instanceof JSONObject)) {
                params = (JSONObject) args[1];
            }

            Objects.toString(params);
            if (TextUtils.equals("cancelWishList", actionType)) {
                // Without params no request is made, but refreshWishIcon below still runs and,
                // given null, only shows a debug toast.
                if (params != null) {
                    String itemId = params.getString("itemId");
                    String skuId = params.getString("skuId");
                    String pageFrom = "wishlist";

                    // fastjson getString returns null for absent keys, so either id may reach the
                    // provider as null.
                    WishListProvider.cancelWishList(
                            context.getContext(),
                            itemId,
                            skuId,
                            true,
                            new CancelWishCallback(this, context, params),
                            pageFrom);
                }
                refreshWishIcon(params, context);
            } else if (TextUtils.equals("addWishList", actionType)) {
                if (params != null) {
                    String itemId = params.getString("itemId");
                    String skuId = params.getString("skuId");
                    String pageFrom = "wishlist";

                    WishListProvider.addWishList(
                            context.getContext(),
                            itemId,
                            skuId,
                            true,
                            new AddWishCallback(this, context, params),
                            pageFrom);
                }
            }
        }
    }

    /**
     * For non-null params, invokes the "refresh" method of the widget named "icon_wish_list". Null
     * params instead show a short toast, and only in debug builds.
     */
    static void refreshWishIcon(JSONObject params, DXRuntimeContext context) {
        if (params != null) {
            Object[] widgetRefreshArgs = new Object[]{"icon_wish_list", "refresh"};
            ChameleonWidgetUtil.invokeWidgetMethod(widgetRefreshArgs, context);
        } else {
            if (Config.DEBUG) {
                Toast.makeText(LazGlobal.application, "JFY变色龙卡片绑定数据为空", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
