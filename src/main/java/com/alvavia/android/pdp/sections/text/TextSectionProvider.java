/*
 * Shows an HTML text section from a TextModel. On bind, the holder hides everything when the text
 * is empty. Otherwise it chooses whether to show the mask and how tall it is, then sets the text,
 * applies the model paddings as dp margins, and sets an optional colour and size. The mask
 * decision reads the text view's visibility before this bind changes it.
 */
package com.alvavia.android.pdp.sections.text;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zaldelio.android.R;

public final class TextSectionProvider extends BaseSectionProvider {
  public TextSectionProvider(IPageContext pageContext) {
    super(pageContext);
  }

  @Override
  public final BaseDetailSectionVH<TextModel> makeViewHolder(LayoutInflater inflater,
                                                                        ViewGroup parent,
                                                                        int viewType) {
    return new TextVH(inflater.inflate(viewType, parent, false), pageContext);
  }

  @Override
  public final int provideItemViewType(Object object) {
    TextModel model = (TextModel) object;
    return  R.layout.arise_pdp_section_text;
  }

  private static class TextVH extends BaseDetailSectionVH<TextModel> {
    private final TextView textView;
    private final View maskView;

    TextVH(View itemView, IPageContext pageContext) {
      super(itemView, pageContext);
      textView = itemView.findViewById(R.id.text);
      maskView = itemView.findViewById(R.id.mask);
    }

    @Override
    public final void onBindData(int position, TextModel model) {
      if (model != null) {
        // Empty text hides both the text and its mask.
        if (TextUtils.isEmpty(model.getText())) {
          textView.setVisibility(View.GONE);
          maskView.setVisibility(View.GONE);
        } else {
          // This check runs before the visibility is set below. So on a first bind, the mask
          // depends on the layout's initial visibility, and on a reused holder it depends on the
          // previous bind.
          if (textView.getVisibility() == View.VISIBLE && model.isShowMask()) {
            maskView.setVisibility(View.VISIBLE);
            maskView.getLayoutParams().height = model.getFinalMaskHeight();
          } else {
            maskView.setVisibility(View.GONE);
          }
          textView.setVisibility(View.VISIBLE);
          String txt = model.getText();
          // Every whitespace character, such as a newline or tab, becomes a plain space before
          // HTML parsing. Line breaks therefore have to come from tags.
          txt = txt.replaceAll("\\s", " ");
          textView.setText(Html.fromHtml(txt));

          // The cast expects the text view's parent to be a ConstraintLayout.
          ConstraintLayout.LayoutParams frameLayoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
          frameLayoutParams.topMargin = DimenUtils.dpToPx(context, model.getPaddingTop());
          frameLayoutParams.bottomMargin = DimenUtils.dpToPx(context, model.getPaddingBottom());
          frameLayoutParams.leftMargin = DimenUtils.dpToPx(context, model.getPaddingLeft());
          frameLayoutParams.rightMargin = DimenUtils.dpToPx(context, model.getPaddingRight());
          // A bad colour string throws here and is swallowed. Because colour is handled first, a
          // bad colour also stops the text size from being applied.
          try {
            if(!TextUtils.isEmpty(model.getTextColor())) {
              textView.setTextColor(Color.parseColor(model.getTextColor()));
            }

            if(model.getTextSize() > 0) {
              // The model size goes through ScreenUtils2.adaptWidthPxAlt, and the result is
              // applied in raw pixels.
              textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils2.adaptWidthPxAlt(textView.getContext(), model.getTextSize()));
            }
            } catch (Exception e) {

            }
        }
      }
    }
  }
}
