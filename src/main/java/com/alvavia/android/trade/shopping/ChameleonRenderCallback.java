/*
 * After a Chameleon render finishes, it binds the held JSON data into the held container, but only
 * if the render succeeded. CartStickyConfig binds the same data once right away and again through
 * this callback, and a failed render leaves that first binding in place.
 */
package com.alvavia.android.trade.shopping;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

public final class ChameleonRenderCallback implements ChameleonContainer.RenderListener {
    public final ChameleonContainer container;
    public final JSONObject data;

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult result) {
        ChameleonContainer container = this.container;
        JSONObject data = this.data;
        if (result.isSuccess()) {
            container.bindData(data, false);
        }
    }

    public ChameleonRenderCallback(ChameleonContainer container, JSONObject data) {
        this.container = container;
        this.data = data;
    }
}
