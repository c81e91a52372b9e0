/*
 * An image view that sizes its height from its width, using the same ratio modes and arithmetic as
 * CellRelativeLayout and storing the mode as RatioType's integer value. It reads no XML
 * attributes, so the mode starts at 0 (NORMAL, 16:9) and the custom ratio at 0 until the setters
 * are called.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class RatioTurlImageView extends TUrlImageView {
    private int ratioType;
    private float ratio;

    public enum RatioType {
        NORMAL(0), //16:9
        WIDE(1),
        HOME(2),  // 高:宽 = 3:2
        SQUARE(3),
        CUSTOM(4), // 自定义
        NONE(5);   //不处理


        private int value;

        private RatioType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    protected RatioTurlImageView() {
        super(null);
    }

    public RatioTurlImageView(Context context) {
        super(context);
    }

    public RatioTurlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatioType() {
        return ratioType;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int ll = getMeasuredWidth();
        int hh;
        if (ratioType == RatioType.NORMAL.value()) {
            hh = ll * 9 / 16;
        } else if (ratioType == RatioType.WIDE.value()) {
            // WIDE keeps one third of the width: 300 px wide gives 100 px tall.
            hh = (int) (ll * 1.0 / 3);
        }else if(ratioType == RatioType.HOME.value()){
            // HOME makes the view taller than wide: 200 px wide gives 300 px tall.
            hh = (int) (ll * 3.0 / 2);
        }else if(ratioType == RatioType.SQUARE.value()){
            hh = ll;
        }else if(ratioType == RatioType.CUSTOM.value()){
            if(ratio != 0.00f){
                hh = (int)(ll * ratio);
            }else{
                hh = getMeasuredHeight();
            }
        }else {
            hh = getMeasuredHeight();
        }
        // Re-measuring with EXACTLY specs makes the computed width and height final for this view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ll, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hh, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * The setters do not request a layout, so a new mode or ratio takes effect on the next measure
     * pass.
     */
    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType.value();
    }


}
