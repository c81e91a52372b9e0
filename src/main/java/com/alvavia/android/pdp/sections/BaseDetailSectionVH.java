/*
 * Base view holder for the product-page sections, holding the page context so that subclasses can
 * read the current SKU and page session. Before each bind it records the section type and sets the
 * row background. After each bind it posts a section tracking event when the model has valid
 * exposure info.
 */
package com.alvavia.android.pdp.sections;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.ali.ha.fulltrace.d_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.easysections.SectionViewHolder;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseDetailSectionVH<T extends SectionModel> extends SectionViewHolder<T> {

    public IPageContext pageContext;
    protected String sectionType;

    public BaseDetailSectionVH(View view, IPageContext pageContext) {
        super(view);
        this.pageContext = pageContext;
        d_2.b(view, true);
    }

    public final String getSkuId() {
        return pageContext.getCurrentSkuId();
    }

    public final String getSessionId() {
        return pageContext.getPageSessionId();
    }

    @Override
    protected final void beforeBindData(int position, T object) {
        T sectionModel = object;
        super.beforeBindData(position, sectionModel);
        this.sectionType = sectionModel.getType();
        // The gallery container gets a transparent background and every other section gets white,
        // so the gallery's own background shows through.
        if (TextUtils.equals(sectionType, "gallery_container_v220630")) {
            this.itemView.setBackgroundColor(context.getResources().getColor(R.color.pdp_full_transparent_color));
        } else {
            this.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    protected final void afterBindData(int position, T object) {
        T sectionModel = object;
        super.afterBindData(position, sectionModel);

        if (sectionModel.hasValidateExposureInfo()) {
            EventCenter2 eventCenter = EventCenter2.getInstance();
            JSONObject exposureInfo = sectionModel.exposureInfo;
            // Copies the exposure JSON into a string map, turning each value into a string, for
            // use as the event's parameters.
            Map<String, String> params = new HashMap<>();
            if (exposureInfo != null) {
                Set<String> keySet = exposureInfo.keySet();
                for (String key : keySet) {
                    params.put(key, exposureInfo.getString(key));
                }
            }
            TrackingEvent event = TrackingEvent.ofSectionSpm(sectionModel, params);
            // Tags the event so that handlers can tell section exposures apart from other tracking
            // events.
            event.extraParams.put("sections", "true");
            eventCenter.post(event);
        }
    }
}
