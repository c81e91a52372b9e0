/*
 * Render listener for ordinary wish list rows: after the template renders, it binds the stored
 * item JSON to the container once more, wrapped in a new JSONObject, as
 * ChameleonViewHolder2.bindItem requests.
 */
package com.alvavia.android.wishlist.allitem;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class ItemReloadCallback implements ChameleonContainer.RenderListener {

    final ChameleonContainer container;
    final JSONObject data;

    ItemReloadCallback(ChameleonContainer container, JSONObject data) {
        this.container = container;
        this.data = data;
    }

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult result) {
        container.bindData((new JSONObject(data)), false);
    }
}
