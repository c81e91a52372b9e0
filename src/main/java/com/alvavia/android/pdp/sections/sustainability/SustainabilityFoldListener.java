/*
 * Re-renders a sustainability section once its template has rendered successfully. Before
 * re-rendering, it adds "fold" = "true" to the model data if the key is missing. On a failed
 * render it does nothing.
 */
package com.alvavia.android.pdp.sections.sustainability;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class SustainabilityFoldListener implements ChameleonContainer.RenderListener {
    final SustainabilitySectionProvider.SecurityVH holder;
    final SustainabilitySectionModel model;

    SustainabilityFoldListener(SustainabilitySectionProvider.SecurityVH holder, SustainabilitySectionModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onRenderResult(ChameleonContainer.RenderResult renderResult) {
        if (renderResult.isSuccess()) {
            JSONObject data = this.model.getData();
            // An existing "fold" value is kept, so a state the data already carries is not reset.
            if (!data.containsKey("fold")) {
                data.put("fold", "true");
            }
            holder.container.renderData(data, false);
        }
    }
}
