/*
 * Draws an anchor's label pill: a single-line white title, ellipsized at a scaled maximum width,
 * followed by a right arrow. The children are created only by setScaleAndAddView, so callers must
 * call it first and then measureTagWidth and bindAnchor. Calling either of those before it fails
 * on a null titleText. Every size is multiplied by the same scale, so the pill grows and shrinks
 * with the overlay image.
 */
package com.zalnotra.aios.base.uikit.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zaldelio.android.R;

public final class MarkerOverlayTagView extends LinearLayout {
    private TextView titleText;
    private ImageView arrowView;

    /**
     * Stays 1.0 until setScaleAndAddView supplies the overlay's width scale.
     */
    private float scale = 1.0f;

    public MarkerOverlayTagView(Context context) {
        super(context, null, 0);
        setOrientation(HORIZONTAL);
        setBackground(getContext().getDrawable(R.drawable.laz_aios_marker_overlay_tag_bg));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public final int measureTagWidth(String text) {
        // Re-applies the scaled text size so the paint measures the text at the size it will be
        // drawn.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * getContext().getResources().getDimension(R.dimen.laz_ui_adapt_13dp));
        Paint paint = titleText.getPaint();
        // The fixed 27.5 is the sum of the dp sizes laid out around the text: 9 start margin, 6
        // end margin, 3.5 arrow width and 9 arrow end margin. Text wider than the title's max
        // width is counted at that max width, since it will be ellipsized.
        return (int) (Math.min(titleText.getMaxWidth(), paint.measureText(text))
                + ScreenUtils2.adaptWidthPxAlt(getContext(), 27.5f) * scale);
    }

    public final void bindAnchor(MarkerOverlayAnchorModel anchorModel) {
        titleText.setText(anchorModel.getDisplayText());
    }

    public void setScaleAndAddView(float s) {
        scale = s;

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.WHITE);
        titleText.setMaxLines(1);
        titleText.setMaxWidth((int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_135dp)));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * getContext().getResources().getDimension(R.dimen.laz_ui_adapt_13dp));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.setMarginStart((int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp)));
        textParams.setMarginEnd((int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_6dp)));
        titleText.setLayoutParams(textParams);
        addView(titleText);

        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.laz_aios_ic_white_arrow_right);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                (int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3_5dp)),
                (int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_7dp))
        );
        arrowParams.setMarginEnd((int) (scale * getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_9dp)));
        arrowView.setLayoutParams(arrowParams);
        addView(arrowView);
    }

}
