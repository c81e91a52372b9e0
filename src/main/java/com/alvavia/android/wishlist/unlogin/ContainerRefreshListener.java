/*
 * Render callback that, once a ChameleonContainer finishes rendering, binds the stored item to
 * that container again, whatever the render result.
 */
package com.alvavia.android.wishlist.unlogin;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class ContainerRefreshListener implements ChameleonContainer.RenderListener {

    final ChameleonContainer container;

    final JSONObject item;

    ContainerRefreshListener(ChameleonContainer container, JSONObject item) {
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult result) {
        // The item is wrapped in a new JSONObject before binding, as the adapter also does for its
        // first bind.
        JSONObject data = new JSONObject(item);
        container.bindData(data, false);
    }
}
