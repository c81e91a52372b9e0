/*
 * Render listener that binds a stored item JSON to its Chameleon container again once a template
 * render finishes.
 */
package com.alvavia.android.wishlist.boarddetail;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class ChameleonRefreshCallback implements ChameleonContainer.RenderListener {

    final ChameleonContainer container;
    final JSONObject itemData;

    ChameleonRefreshCallback(ChameleonContainer container, JSONObject itemData) {
        this.container = container;
        this.itemData = itemData;
    }

    @Override
    public final void onRender(ChameleonContainer.RenderResult renderResult) {
        // Each render triggers a new bind of the same item data, whatever the render result holds.
        container.bindData(new JSONObject(itemData), false);
    }
}
