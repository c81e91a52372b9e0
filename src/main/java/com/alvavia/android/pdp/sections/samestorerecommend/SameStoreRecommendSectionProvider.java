/*
 * Creates and binds the view holder that renders same-store recommendations into a chameleon
 * container. Each render registers the holder as the model's Callback, fetches the template named
 * for the model, tags every item with an spm tracking value and renders the data. The container is
 * shown only when the template is found and the model has items. When async data arrives the model
 * calls onDataReady and the render repeats, and SameStoreDownloadListener renders again after the
 * template render completes.
 */
package com.alvavia.android.pdp.sections.samestorerecommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

public final class SameStoreRecommendSectionProvider extends BaseSectionProvider {

    public static class SameStoreRecommendVH extends BaseDetailSectionVH implements SameStoreRecommendSectionModel.Callback {

        private ChameleonContainer container;

        private Chameleon chameleon;

        SameStoreRecommendVH(View itemView, IPageContext pageContext) {
            super(itemView, pageContext);
            String chameleonDomain = pageContext.getChameleonDomain();
            this.chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext);
            // Renders use container without a null check, so the inflated layout must contain this
            // id.
            this.container = itemView.findViewById(R.id.container);
        }


        @Override
        public final void onBindData(int position, Object item) {
            renderChameleon((SameStoreRecommendSectionModel) item);
        }

        @Override
        public final void onDataReady(int sectionPosition, SameStoreRecommendSectionModel sectionModel) {
            LoginUtils.logInfo("same store recommend callback");
            renderChameleon(sectionModel);
        }


        public final void renderChameleon(SameStoreRecommendSectionModel sectionModel) {
            // Registering on each render sends the model's notifications to the holder now bound
            // to it, which matters because recycled holders switch models.
            sectionModel.setCallback(this);
            PdpChameleonHelper helper = PdpChameleonHelper.INSTANCE;
            CMLTemplateRequester pdpO2OTemplate = helper.getTemplateRequester(helper.getElementName(sectionModel));
            // A false lookup hides the container without checking items.
            boolean isFind = chameleon.fetchAndCachePotentialTemplate(pdpO2OTemplate, true);
            if (isFind) {
                container.renderTemplate(chameleon, pdpO2OTemplate, new SameStoreDownloadListener(SameStoreRecommendVH.this, sectionModel), false);
                JSONObject data = sectionModel.getData();
                // Tags are added before renderData so the rendered items carry them; later renders
                // overwrite the same values.
                appendSpm(data);
                boolean result = container.renderData(data, false);
                LoginUtils.logInfo(result ? "same store recommend success" : "same store recommend failure");
                // Visibility follows hasItems, so a render before async items arrive keeps the
                // section hidden until onDataReady renders again.
                if (sectionModel.hasItems()) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
                // The display is tracked whenever the template is found, even if the container was
                // just hidden for lack of items.
                chameleon.trackDisplay(pdpO2OTemplate, CMLDisplayType.CHAMELEON);
            } else {
                container.setVisibility(View.GONE);
            }
        }

        /**
         * Static so the download listener can reach the private container.
         */
        static void logResult(SameStoreRecommendVH vh, JSONObject data) {
            boolean result = vh.container.renderData(data, false);
            LoginUtils.logInfo(result ? "same store recommend success" : "same store recommend failure");
        }

        // Tags each item with its tracking spm, indexed by position.
        static void appendSpm(JSONObject data) {
            if(data == null) {
                return;
            }
            // Any exception, such as an item that is not a JSONObject, is swallowed, leaving
            // earlier items tagged and later ones untagged.
            try {
                if(data.containsKey("items")) {
                    JSONArray items = data.getJSONArray("items");
                    if(items != null && items.size() > 0) {
                        for(int i=0; i < items.size(); i++) {
                            JSONObject item = (JSONObject) items.get(i);
                            // The suffix is the item's index, so the first item ends in .0 and the
                            // third in .2.
                            item.put("spm", "a2a4p.pdp.same_store."+i);
                        }
                    }
                }
            }catch (Exception e) {}

        }
    }

    public SameStoreRecommendSectionProvider(IPageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final BaseDetailSectionVH<SameStoreRecommendSectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // viewType is the layout id returned by provideItemViewType.
        return new SameStoreRecommendVH(inflater.inflate(viewType, parent, false), pageContext);
    }

    @Override
    public final int provideItemViewType(Object item) {
        return R.layout.arise_pdp_section_same_store_recommend_container;
    }

}
