/*
 * Render callback that O2OVH.renderChameleon hands to the chameleon container. After a successful
 * template render it gives the model's data a default fold value of the string true and renders
 * that data again through the view holder. A failed render is only logged.
 */
package com.alvavia.android.pdp.sections.o2o;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class O2ODownloadListener implements ChameleonContainer.RenderListener {

    O2ODownloadListener(O2OSectionProvider.O2OVH vh, O2OSectionModel sectionModel) {
        this.vh = vh;
        this.sectionModel = sectionModel;
    }

    final O2OSectionProvider.O2OVH vh;
    final O2OSectionModel sectionModel;

    @Override
    public void onRenderResult(ChameleonContainer.RenderResult renderResult) {
        LoginUtils.logInfo("o2o download result:" + renderResult.isSuccess());
        if (renderResult.isSuccess()) {
            JSONObject data = sectionModel.getData();
            if(!data.containsKey("fold")) {
                data.put("fold", "true");
            }
            O2OSectionProvider.O2OVH.logResult(vh, data);
        }
    }
}
