// Stands in for com.taobao.android.pissarro.view.RatioImageView of the Pissarro photo picker SDK: an ImageView that keeps a width/height ratio.
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    /** 0: the height follows the width; 1: the width follows the height. */
    private int orientation;
    private float ratio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    /** width / height */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio <= 0f) {
            return;
        }
        if (orientation == 1) {
            int h = getMeasuredHeight();
            setMeasuredDimension((int) (h * ratio), h);
        } else {
            int w = getMeasuredWidth();
            setMeasuredDimension(w, (int) (w / ratio));
        }
    }
}
