/*
 * Render callback that binds its stored JSON data to its container again whenever the container
 * reports a render result, so the data is bound both before and after the template renders.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

public final class ContainerRefreshListener implements ChameleonContainer.RenderListener {

    public final ChameleonContainer container;
    public final JSONObject data;

    public ContainerRefreshListener(ChameleonContainer container, JSONObject data) {
        this.container = container;
        this.data = data;
    }

    @Override
    public void onRenderResult(ChameleonContainer.RenderResult renderResult) {
        container.bindData(data, false);
    }
}
