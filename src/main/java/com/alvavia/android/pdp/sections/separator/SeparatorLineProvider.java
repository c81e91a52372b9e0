/*
 * Builds the view holder that draws a separator line from a SeparatorLineModel. The provider
 * returns one layout id as the view type, and makeViewHolder inflates that id. When bound, the
 * holder turns the model's paddings and height from dp into pixels and writes them as margins and
 * height on the line's layout params. It then picks a background colour from the model, falling
 * back to the default divider colour resource.
 */
package com.alvavia.android.pdp.sections.separator;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zaldelio.android.R;

public final class SeparatorLineProvider extends BaseSectionProvider {
  public SeparatorLineProvider(IPageContext pageContext) {
    super(pageContext);
  }

  @Override
  @NonNull
  public final BaseDetailSectionVH<SeparatorLineModel> makeViewHolder(
          @NonNull LayoutInflater inflater,
          @NonNull ViewGroup parent,
          int viewType) {
    // viewType is the layout resource id returned by provideItemViewType, so it can be inflated
    // directly.
    return new SeparatorVH(inflater.inflate(viewType, parent, false), pageContext);
  }

  @Override
  public final int provideItemViewType(Object object) {
    SeparatorLineModel model = (SeparatorLineModel) object;
    return R.layout.arise_pdp_separator_line_revamp;
  }

  class SeparatorVH extends BaseDetailSectionVH<SeparatorLineModel> {
    private FrameLayout separatorLine;

    public SeparatorVH(View itemView, IPageContext pageContext) {
      super(itemView, pageContext);
      separatorLine = (FrameLayout) findViewById(R.id.separator_line_revamp);
    }

    /**
     * Converts a dp value into whole pixels using the holder's context.
     */
    private int toPixels(float value) {
      return DimenUtils.dpToPx(context, value);
    }

    @Override
    public final void onBindData(int pos, SeparatorLineModel model) {
      if (model != null) {
        try {
          // The cast expects the line's parent to be a LinearLayout. Any failure in this block,
          // including a bad colour string, is caught below and leaves the view as it was at that
          // point.
          LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) separatorLine.getLayoutParams();
          frameLayoutParams.topMargin = toPixels(model.getPaddingTop());
          frameLayoutParams.bottomMargin = toPixels(model.getPaddingBottom());
          // Math.max clamps a negative promotion margin to 0 before it is converted to pixels.
          float contentPromotionMargin = Math.max(model.getContentPromotionMargin(), 0);
          int contentPromotionMarginValue = DimenUtils.toPxInt(contentPromotionMargin);

          // Uses the larger of the left padding and the promotion margin. For example, a padding
          // of 24px against a margin of 16px gives 24, while 10px against 16px gives 16.
          frameLayoutParams.leftMargin = toPixels(model.getPaddingLeft()) - contentPromotionMarginValue > 0 ? toPixels(model.getPaddingLeft()) : contentPromotionMarginValue;

          float contentPromotionMarginRight = Math.max(model.getContentPromotionMargin(), 0);
          contentPromotionMarginValue = DimenUtils.toPxInt(contentPromotionMarginRight);

          frameLayoutParams.rightMargin = toPixels(model.getPaddingRight()) - contentPromotionMarginValue > 0 ? toPixels(model.getPaddingRight()) : contentPromotionMarginValue;

          // A height of 0 or less keeps the layout's own height. Otherwise the pixel height is at
          // least 1, so a very small dp value still shows a line.
          if (model.getHeight() > 0) {
            int pixelHeight = toPixels(model.getHeight());
            frameLayoutParams.height = pixelHeight < 1 ? 1 : pixelHeight;
          }
          separatorLine.setLayoutParams(frameLayoutParams);
          // The promotion colour is used only when the model is tiled. Otherwise the plain
          // backgroundColor replaces it.
          String colorStr = model.getAtmospherePromotionColorValue(getSkuId());
          String backgroundColor = model.getBackgroundColor();
          if (!model.getTiled()) {
            colorStr = backgroundColor;
          }

          if (!TextUtils.isEmpty(colorStr)) {
            // Color.parseColor throws on an unknown colour string. The catch below swallows that,
            // so the margins and height already set stay applied.
            separatorLine.setBackgroundColor(Color.parseColor(colorStr.trim()));
          } else {
            separatorLine.setBackgroundColor(context.getResources().getColor(R.color.pdp_section_divider_color));
          }
        } catch (Exception e) {

        }
      }
    }
  }
}
