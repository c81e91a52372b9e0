/*
 * When the container reports that its template has finished rendering, this binds the stored row
 * JSON to it again, wrapped in a new JSONObject. BoardChameleonViewHolder.bindItem registers one
 * of these for each board-row bind.
 */
package com.alvavia.android.wishlist.allitem;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class BoardItemReloadCallback implements ChameleonContainer.RenderListener {

    final ChameleonContainer container;
    final JSONObject data;

    BoardItemReloadCallback(ChameleonContainer container, JSONObject data) {
        this.container = container;
        this.data = data;
    }

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult result) {
        container.bindData((new JSONObject(data)), false);
    }
}
