/*
 * Provides the title row of a description section: every DescriptionSectionModel maps to one fixed
 * layout, and the view holder built from it shows only the section title.
 */
package com.alvavia.android.pdp.sections.description;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class ItemDescriptionSectionProvider extends BaseSectionProvider {

    public ItemDescriptionSectionProvider(IPageContext context) {
        super(context);
    }

    @Override
    public final BaseDetailSectionVH<DescriptionSectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is the layout id returned by provideItemViewType, so it is inflated directly.
        View view = inflater.inflate(viewType, parent, false);
        return new ItemDescriptionVH(view, pageContext);
    }

    @Override
    public final int provideItemViewType(Object object) {
        DescriptionSectionModel model = (DescriptionSectionModel) object;

        // Every description model gets the same layout id, which doubles as the view type.
        return R.layout.arise_pdp_section_description;
    }

    private static class ItemDescriptionVH extends BaseDetailSectionVH {


        private FontTextView titleView;

        ItemDescriptionVH(View view, IPageContext pageContext) {
            super(view, pageContext);

            titleView = (FontTextView) findView(R.id.title);
        }


        @Override
        public final void onBindData(int position, Object data) {
            DescriptionSectionModel sectionModel = (DescriptionSectionModel) data;

            // A null model returns early and leaves whatever text the view last showed.
            if (null == sectionModel) {
                return;
            }

            titleView.setText(sectionModel.getTitle());
        }
    }

}
