/*
 * Fills a template container with same-store recommendation data once that model is ready. The
 * model's data gets a fixed experiment group, the jump URL and title from the optional recommend
 * data, and a third-position flag from the adapter. When a template engine can be obtained, a
 * template load starts whose listener renders on success. The data is also rendered straight away,
 * whatever happens to that load.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.samestorerecommend.SameStoreRecommendSectionModel;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class GalleryRecommendCallback implements SameStoreRecommendSectionModel.Callback {
    final GalleryPagerAdapter adapter;
    final JSONObject recommendData;
    final ChameleonContainer container;

    @Override
    public final void onDataReady(int status, SameStoreRecommendSectionModel model) {
        // Nothing is shown for a missing or empty model, or when the adapter has no page context.
        if (model == null || !model.hasItems() || adapter.pageContext == null) {
            return;
        }
        JSONObject data = model.getData();
        data.put("experimentGroup", "c");
        // Without recommend data, these two keys are not written.
        if (recommendData != null) {
            data.put("jumpUrl", recommendData.getString("jumpUrl"));
            data.put("newRecommendTitle", recommendData.getString("title"));
        }
        if (adapter.thirdPosEnabled) {
            data.put("recommendThirdPos", "1");
        }
        // Template lookup uses the page's domain and a fixed template name.
        Chameleon obtainChameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(adapter.pageContext.getChameleonDomain(), adapter.pageContext);
        if (obtainChameleon != null) {
            CMLTemplateLocator cmlTemplateLocator = new CMLTemplateLocator(adapter.pageContext.getChameleonDomain(), "arise_pdp_biz_gallery_recommend");
            CMLTemplateRequester templateRequester = new CMLTemplateRequester(cmlTemplateLocator, null);
            container.loadTemplate(obtainChameleon, templateRequester, new ChameleonContainer.RenderListener() {
                @Override
                public final void onRendered(ChameleonContainer.RenderResult result) {
                    // A failed template load leaves the container as the immediate render left it.
                    if (result.isSuccess()) {
                        JSONObject modelData = model.getData();
                        modelData.toJSONString();
                        container.render(data, false);
                    }
                }
            }, false);
        }
        model.getData().toJSONString();
        container.render(data, false);
    }

    GalleryRecommendCallback(JSONObject object, GalleryPagerAdapter galleryPagerAdapter, ChameleonContainer container) {
        this.adapter = galleryPagerAdapter;
        this.recommendData = object;
        this.container = container;
    }
}
