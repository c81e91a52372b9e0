/*
 * Sends the follow-shop request when run, using the header's event payload as its request
 * parameters. The reply goes to a ShopFollowListener bound to the same handler and runtime
 * context. The event handler does not run it itself but passes it to the login helper.
 */
package com.zalnotra.shop.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.taobao.android.dinamicx.DXRuntimeContext;

final class StoreFollowRunnable implements Runnable {
    final ShopDxEventHandler handler;
    final JSONObject followParams;
    final DXRuntimeContext runtimeContext;

    @Override
    public final void run() {
        ShopDxEventHandler handler = this.handler;
        JSONObject params = followParams;
        DXRuntimeContext runtimeContext = this.runtimeContext;

        LazMtopRequest request = new LazMtopRequest("mtop.arise.shop.follow", "3.0");
        request.setRequestParams(params);
        new LazMtopClient(request, new ShopFollowListener(handler, runtimeContext)).start();
    }

    StoreFollowRunnable(JSONObject jsonObject, ShopDxEventHandler b,
                                        DXRuntimeContext dXRuntimeContext) {
        this.handler = b;
        this.followParams = jsonObject;
        this.runtimeContext = dXRuntimeContext;
    }
}
