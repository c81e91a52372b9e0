package com.alvavia.android.trade.core.dinamic.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.UUID;

/**
 * One add-to-cart click of a DX template: the item and sku, where the click came from
 * (furtherParams.fromPage and fromComponent), the spm, and the optional fly-to-cart animation.
 * The SKU panel may replace the sku and quantity before the cart request is built.
 */
public class AddToCartInfo {
    public DXRuntimeContext runtimeContext;
    public Context context;
    public JSONObject data;
    public String scene;
    public String itemId;
    public String skuId;
    /** "true" when the item has a single sku, so no panel is needed. */
    public String isSingleSku;
    public String spm;
    public JSONObject furtherParams;
    public JSONObject animationParams;
    /**
     * A boxed Boolean; the listener reads it with Boolean.TRUE.equals, so null means no animation.
     */
    public Boolean isAnimation = false;
    /**
     * One piece unless the SKU panel sets another quantity.
     */
    public int quantity = 1;
    /** Ties the tracking events of this one click together. */
    public final String uuid = UUID.randomUUID().toString();

    /** The click can go on: it has a context, an item and a scene. */
    public boolean isValid() {
        // skuId and isSingleSku are not checked here.
        return context != null && !TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(scene);
    }

    public String getFromPage() {
        return furtherParams == null ? null : furtherParams.getString("fromPage");
    }

    public String getFromComponent() {
        return furtherParams == null ? null : furtherParams.getString("fromComponent");
    }
}
