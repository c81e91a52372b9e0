/*
 * Render listener for a slot's top container. Once rendering finishes it logs a debug line and
 * binds the stored JSON data into holder.topChameleon, passing false as the second argument.
 * Holder and data are fixed when the listener is built.
 */
package com.zalnotra.android.homepage.main.view.hot;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class TopSellerBinder implements ChameleonContainer.RenderListener {
    final HorizontalScrollAdapter.SlotViewHolder holder;
    final JSONObject data;

    TopSellerBinder(HorizontalScrollAdapter.SlotViewHolder holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult result) {
        LogUtils.logDebug("seller_item", "onFinish");
        holder.topChameleon.bindData(data, false);
    }
}
