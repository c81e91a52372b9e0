/*
 * Shows a sustainability section by rendering a Chameleon template with the model's JSON data.
 * Each holder gets a Chameleon instance for the page's domain. On bind, it fetches the template
 * for the model's element name. If the fetch works, it binds the template, renders the data with
 * "fold" defaulting to "true", shows the container and records a display. Otherwise the container
 * is hidden. SustainabilityFoldListener renders the data again after a successful template render.
 */
package com.alvavia.android.pdp.sections.sustainability;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.zalnotra.android.chameleon.CMLDisplayType;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

public final class SustainabilitySectionProvider extends BaseSectionProvider {
    public SustainabilitySectionProvider(IPageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final BaseDetailSectionVH<SustainabilitySectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is the layout id from provideItemViewType.
        return new SecurityVH(inflater.inflate(viewType, parent, false), pageContext);
    }

    @Override
    public final int provideItemViewType(Object object) {
        SustainabilitySectionModel model = (SustainabilitySectionModel) object;
        return R.layout.arise_pdp_section_sustainability_container;

    }

    public static class SecurityVH extends BaseDetailSectionVH<SustainabilitySectionModel> {
        private Chameleon chameleon;
        ChameleonContainer container;

        SecurityVH(View itemView, IPageContext pageContext) {
            super(itemView, pageContext);

            String domain = pageContext.getChameleonDomain();
            // The Chameleon instance is obtained once per holder and reused on every bind.
            chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, pageContext);
            container = itemView.findViewById(R.id.container);
        }

        @Override
        public final void onBindData(int pos, SustainabilitySectionModel model) {
            CMLTemplateRequester requester = PdpChameleonHelper.INSTANCE.getTemplateRequester(PdpChameleonHelper.INSTANCE.getElementName(model));
            // When this returns false, no template is bound and the section is hidden.
            boolean fetchSuccess = chameleon.fetchAndCachePotentialTemplate(requester, true);
            if (fetchSuccess) {
                // The listener renders the data again, with the same "fold" default, once the
                // template render succeeds.
                container.bindTemplate(chameleon, requester, new SustainabilityFoldListener(this, model), false);

                // Sections start folded unless the data says otherwise.
                JSONObject data = model.getData();
                if (!data.containsKey("fold")) {
                    data.put("fold", "true");
                }
                container.renderData(data, false);
                container.setVisibility(View.VISIBLE);
                // A display is recorded only on the success path, after the container has been
                // made visible.
                chameleon.trackDisplay(requester, CMLDisplayType.CHAMELEON);
            } else {
                // Hiding the container keeps an empty area from showing when there is no template.
                container.setVisibility(View.GONE);
            }
        }
    }
}
