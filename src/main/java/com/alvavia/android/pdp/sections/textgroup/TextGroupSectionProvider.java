/*
 * Plugs the text-group section into the page list. Every item gets the same layout resource as its
 * view type, makeViewHolder inflates that layout, and TextVH binds a TextGroupModel into it.
 * Binding hides the section when there are no segments. Otherwise it hands text rendering to
 * TextGroupBinder, toggles the mask, and converts the model's dp margins to pixels on the text
 * view's ConstraintLayout params.
 */
package com.alvavia.android.pdp.sections.textgroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.alvavia.android.pdp.sections.description.v2.TextGroupBinder;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zaldelio.android.R;

public final class TextGroupSectionProvider extends BaseSectionProvider {

  public TextGroupSectionProvider(IPageContext iPageContext) {
    super(iPageContext);
  }

  @Override
  public final BaseDetailSectionVH<TextGroupModel> makeViewHolder(LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      int viewType) {
    // viewType is the layout id returned by provideItemViewType, so it can go straight to inflate.
    // Passing false leaves attaching the view to the list.
    return new TextVH(layoutInflater.inflate(viewType, viewGroup, false), pageContext);
  }

  @Override
  public final int provideItemViewType(Object obj) {
    // Every object maps to the same layout id, so all text-group rows share one view type and can
    // reuse each other's holders.
    return R.layout.arise_pdp_section_text;
  }

  private static class TextVH extends BaseDetailSectionVH<TextGroupModel> {
    private final TextView textView;
    private final View maskView;

    @Override
    public final void onBindData(int paramInt, TextGroupModel textGroupModel) {

      // A null model leaves both views exactly as the previous bind left them.
      if (textGroupModel != null) {
        if (textGroupModel.getDataList() == null || textGroupModel.getDataList().size() == 0) {

          textView.setVisibility(View.GONE);
          maskView.setVisibility(View.GONE);
        } else {
          // the mask only appears when the text was already visible
          if (textView.getVisibility() == View.VISIBLE && textGroupModel.isShowMask()) {
            maskView.setVisibility(View.VISIBLE);
            maskView.getLayoutParams().height = textGroupModel.getFinalMaskHeight();
          }else{
            maskView.setVisibility(View.GONE);
          }

          // This is set after the mask check. On a freshly inflated or previously hidden row, the
          // mask therefore stays gone for this bind and can only appear on a later bind of the
          // same holder.
          textView.setVisibility(View.VISIBLE);

          TextGroupBinder.bindTextGroup(textView, textGroupModel);

          // The cast requires the text view's parent in the layout to be a ConstraintLayout. The
          // margins are written in place on the existing params object.
          final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
              textView.getLayoutParams();

          float marginTop = textGroupModel.getMarginTop();
          params.topMargin = DimenUtils.contextDpToPx(context, marginTop);

          float marginBottom = textGroupModel.getMarginBottom();
          params.bottomMargin = DimenUtils.contextDpToPx(context, marginBottom);

          float marginLeft = textGroupModel.getMarginLeft();
          params.leftMargin = DimenUtils.contextDpToPx(context, marginLeft);

          float marginRight = textGroupModel.getMarginRight();
          params.rightMargin = DimenUtils.contextDpToPx(context, marginRight);

        }
      }
    }

    TextVH(View view, IPageContext iPageContext) {
      super(view, iPageContext);
      this.textView = (TextView) view.findViewById(com.facebook.R.id.text);
      this.maskView = view.findViewById(R.id.mask);
    }
  }
}
