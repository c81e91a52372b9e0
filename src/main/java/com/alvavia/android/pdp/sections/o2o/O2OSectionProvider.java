/*
 * Creates and binds the view holder that renders the O2O section into a chameleon container, using
 * a template chosen by the model's element name. O2OVH registers itself as the model's Callback on
 * every render, so when async data arrives the model calls onDataReady and the same render runs
 * again. When the template lookup fails the container is hidden. When it succeeds, the template is
 * attached with an O2ODownloadListener that renders the data again after the template render
 * completes.
 */
package com.alvavia.android.pdp.sections.o2o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.Objects;

public final class O2OSectionProvider extends BaseSectionProvider {

    public static class O2OVH extends BaseDetailSectionVH implements O2OSectionModel.Callback {


        private ChameleonContainer container;


        private Chameleon chameleon;



        @Override
        public final void onBindData(int position, Object item) {
            renderChameleon((O2OSectionModel) item);
        }

        @Override
        public final void onDataReady(int sectionPosition, O2OSectionModel sectionModel) {
            LoginUtils.logInfo("same store recommend callback");
            renderChameleon(sectionModel);
        }


        public final void renderChameleon(O2OSectionModel sectionModel) {
            Objects.toString(sectionModel);
            // Registration happens per render, not in the constructor, so the model follows
            // whichever holder bound it last as recycled holders switch models.
            sectionModel.setCallback(this);
            PdpChameleonHelper helper = PdpChameleonHelper.INSTANCE;
            CMLTemplateRequester pdpO2OTemplate = helper.getTemplateRequester(helper.getElementName(sectionModel));
            // A false result hides the container and skips rendering; a true result attaches the
            // template, renders data and tracks a display.
            boolean isFind = chameleon.fetchAndCachePotentialTemplate(pdpO2OTemplate, true);
            if (isFind) {
                container.renderTemplate(chameleon, pdpO2OTemplate, new O2ODownloadListener(O2OVH.this, sectionModel), false);
                JSONObject data = sectionModel.getData();
                // fold defaults to the string true only when absent, so an existing value is kept;
                // the download listener applies the same default.
                if(!data.containsKey("fold")) {
                    data.put("fold", "true");
                }
                boolean result = container.renderData(data, false);
                LoginUtils.logInfo(result ? "o2o success" : "o2o failure");
                // The container is shown whether or not renderData succeeded; only a failed
                // template lookup hides it.
                container.setVisibility(View.VISIBLE);
                chameleon.trackDisplay(pdpO2OTemplate, CMLDisplayType.CHAMELEON);
            } else {
                container.setVisibility(View.GONE);
            }
        }

        /**
         * Static helper that lets the download listener reach the private container and render the
         * data once the template render completes.
         */
        static void logResult(O2OVH vh, JSONObject data) {
            boolean result = vh.container.renderData(data, false);
            LoginUtils.logInfo(result ? "o2o success" : "o2o failure");
        }

        O2OVH(View itemView, IPageContext pageContext) {
            super(itemView, pageContext);
            String chameleonDomain = pageContext.getChameleonDomain();
            this.chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext);
            // renderChameleon uses container without a null check, so the layout from
            // provideItemViewType must contain this id.
            this.container = itemView.findViewById(R.id.container);
        }
    }

    public O2OSectionProvider(IPageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final BaseDetailSectionVH<O2OSectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // viewType is the layout id from provideItemViewType, so it is inflated directly.
        return new O2OVH(inflater.inflate(viewType, parent, false), pageContext);
    }

    @Override
    public final int provideItemViewType(Object item) {
        return R.layout.arise_pdp_section_o2o_container;
    }

}
