/*
 * Render callback that SameStoreRecommendVH hands to the chameleon container. After a successful
 * template render it tags the model's items with spm values and renders the data again through the
 * view holder. A failed render is only logged and changes nothing.
 */
package com.alvavia.android.pdp.sections.samestorerecommend;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class SameStoreDownloadListener implements ChameleonContainer.RenderListener {
    SameStoreDownloadListener(SameStoreRecommendSectionProvider.SameStoreRecommendVH vh, SameStoreRecommendSectionModel sectionModel) {
        this.vh = vh;
        this.model = sectionModel;
    }

    final SameStoreRecommendSectionProvider.SameStoreRecommendVH vh;
    final SameStoreRecommendSectionModel model;

    @Override
    public void onRenderResult(ChameleonContainer.RenderResult renderResult) {
        LoginUtils.logInfo("same store recommend download result:" + renderResult.isSuccess());
        if (renderResult.isSuccess()) {
            JSONObject data = model.getData();
            SameStoreRecommendSectionProvider.SameStoreRecommendVH.appendSpm(data);
            SameStoreRecommendSectionProvider.SameStoreRecommendVH.logResult(vh, data);
        }
    }
}
