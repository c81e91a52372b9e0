/*
 * Builds the row that lets the user expand a folded description. Binding keeps the linked
 * DescriptionSectionModel and shows its fold text, tracking event 1302, only while that model is
 * folded; a click unfolds it through the fold delegate matching its version and tracks event 1303.
 */
package com.alvavia.android.pdp.sections.description;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.description.v2.DescriptionFoldDelegateV2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zaldelio.android.R;

public final class SeeMoreTextSectionProvider extends BaseSectionProvider {

    public SeeMoreTextSectionProvider(IPageContext context) {
        super(context);
    }

    @Override
    public final BaseDetailSectionVH<SeeMoreTextModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType, parent, false);
        return new SeeMoreVH(view, pageContext);
    }

    @Override
    public final int provideItemViewType(Object object) {
        SeeMoreTextModel model = (SeeMoreTextModel) object;
        return R.layout.arise_pdp_section_description_view_more;
    }

    private static class SeeMoreVH extends BaseDetailSectionVH implements View.OnClickListener {

        private final TextView textView;
        private DescriptionSectionModel descriptionModel;
        private DescriptionFoldHandler expander;

        @Override
        public final void onBindData(int position, Object data) {
            SeeMoreTextModel seeMoreSectionModel = (SeeMoreTextModel) data;

            // Binding stops early when the row model or its description link is null, and any
            // model kept from an earlier bind stays in place.
            if (null == seeMoreSectionModel || null == seeMoreSectionModel.getDescriptionSectionModel()) {
                return;
            }

            DescriptionSectionModel model = seeMoreSectionModel.getDescriptionSectionModel();
            if (null == model) {
                return;
            }

            this.descriptionModel = model;

            if (descriptionModel.isFold()) {
                textView.setVisibility(View.VISIBLE);
                // A null or empty fold text shows an empty string while the row stays visible.
                textView.setText(descriptionModel != null && !TextUtils.isEmpty(
                        descriptionModel.getFoldText()) ? descriptionModel.getFoldText() : "");

                TrackingEvent e = TrackingEvent.ofType(1302);

                // Event 1302 is tracked on each bind of a folded row.
                pageContext.getPageManager().getTracker().track(e);

            } else {
                textView.setVisibility(View.GONE);
            }
        }

        SeeMoreVH(View view, IPageContext pageContext) {
            super(view, pageContext);

            textView = (TextView) view.findViewById(R.id.text);
            // The holder is its own click listener, so onClick works on the model kept by the
            // latest bind.
            textView.setOnClickListener(this);
            FullTraceUtils.markView(textView, true);
        }

        @Override
        public void onClick(View v) {
            // A click before any bind has stored a model does nothing.
            if (null == descriptionModel) {
                return;
            }

            if (null == expander) {
                // The delegate is built on the first click, V2 for a "2.0" model, and reused on
                // later clicks.
                expander = descriptionModel.isVersionV2() ? new DescriptionFoldDelegateV2(pageContext) : new DescriptionFoldDelegate(pageContext);
            }

            expander.unfold(descriptionModel);

            TrackingEvent e = TrackingEvent.ofType(1303);

            pageContext.getPageManager().getTracker().track(e);
        }
    }
}
