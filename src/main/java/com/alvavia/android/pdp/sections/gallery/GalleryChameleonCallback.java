/*
 * Render listener that, once the template load succeeds, renders the held JSON data into the
 * container it was built with; a failed result leaves the container untouched.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class GalleryChameleonCallback implements ChameleonContainer.RenderListener {
    final ChameleonContainer container;
    final JSONObject data;

    GalleryChameleonCallback(JSONObject data, ChameleonContainer container) {
        this.container = container;
        this.data = data;
    }

    @Override
    public final void onRendered(ChameleonContainer.RenderResult result) {
        if (result.isSuccess()) {
            container.render(data, false);
        }
    }
}
