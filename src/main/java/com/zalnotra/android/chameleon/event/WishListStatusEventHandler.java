/*
 * Subscribes a card to wishlist status changes. The params give a scene, a skuId and a callback
 * string, which are registered through AriseWishlistManager.addObserver with an
 * ObservableListCallback bound to this runtime context. Anything thrown, including a bad cast, is
 * reported to DisplayTypeMonitor.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;

import com.zalnotra.android.chameleon.expression.ObservableListCallback;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class WishListStatusEventHandler extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] params) {
        try {
            // Needs three params plus a context that has data, an Android context and a root view;
            // otherwise nothing is registered.
            if (params.length < 3
                    || context == null
                    || context.getData() == null
                    || context.getContext() == null
                    || context.getRootView() == null) {
                return;
            }
            // An empty scene or skuId stops before registering, while the callback string is
            // passed on even when empty or null.
            String scene = (String) params[0];
            if (TextUtils.isEmpty(scene)) {
                return;
            }
            String skuId = (String) params[1];
            if (TextUtils.isEmpty(skuId)) {
                return;
            }
            String callback = (String) params[2];
            // Each event registers a new observer, and this handler does not check for an existing
            // one.
            AriseWishlistManager.addObserver(scene, skuId, new ObservableListCallback(context, callback));
            if (Config.DEBUG) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXWLStatusObserver", "scene: " + scene + ", skuId: " + skuId);
            }
        } catch (Throwable t) {
            DisplayTypeMonitor.commitDataParserException(t.toString());
        }
    }
}
