/*
 * Opens in-app pages by handing URIs to Dragon: plainly, for a result, or with extra query
 * parameters. It also builds the shopping-cart link from the source page and component. Each entry
 * point returns without navigating when the context is null or the URI is null or empty.
 */
package com.zalnotra.android.order_manager.core.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.nav.Dragon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装页面路由变更
 */

public final class LazOMRouter extends LazBasicRouter {

    public final void navigateToShoppingCart(Context context, String fromPage, String fromComponent){
        // The source page and component are passed with their query labels to v_2.b, and the
        // result is appended after the fixed cart prefix.
        String url = "shopapp://native.m.shopapp.example/shopping_cart?" + String.format("", "", "order_list")
                + v_2.b("&fromPage=", fromPage, "&fromComponent=", fromComponent);
        openUrl(context, null, url);
    }

    @Override
    public final void dispatch(Context context, Bundle extra, String targetUri, int requestCode){
        if(context == null || TextUtils.isEmpty(targetUri)){
            return;
        }
        // The Bundle is not passed on; only the URI and the request code reach Dragon.
        Dragon.fromUrl(context, targetUri).startForResult(requestCode);
    }

    public final void openUrl(Context context, Bundle extra, String targetUri) {

        if (context == null || TextUtils.isEmpty(targetUri)) {
            return;
        }

        Dragon.fromUrl(context, targetUri).start();
    }

    public final void openUrlWithQuery(Context context, String targetUri, String query){
        openUrlWithQueryMap(context, targetUri, query, null);
    }

    public final void openUrlWithQueryMap(Context context, String targetUri, String query, Map querys){
        if (context == null || TextUtils.isEmpty(targetUri)) {
            return;
        }

        Dragon dragon = Dragon.fromUrl(context, targetUri);
        if(!TextUtils.isEmpty(query)) {
            // A non-empty query is added as a single parameter before any map entries.
            dragon.appendQueryParameter("", query);
        }
        if(querys != null){
            // The map is cast, so it must be a HashMap with String keys and values. A null or
            // empty map skips this step.
            HashMap queryMap = (HashMap) querys;
            if(queryMap.size() > 0){
                Iterator iterator = queryMap.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> entry = (Map.Entry<String, String>)iterator.next();
                    dragon.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        dragon.start();
    }
}
