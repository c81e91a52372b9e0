/*
 * A RelativeLayout that derives its own height from its measured width using a ratio mode read
 * from XML attributes or set in code, then measures its children against those exact dimensions.
 * The mode is kept as the integer value of a RatioType, so the setter and the styled attribute
 * share one field.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldelio.android.R;

public class CellRelativeLayout extends RelativeLayout {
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


    public CellRelativeLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CellRelativeLayout);
        // Index 1 of the styleable holds the mode and index 0 the custom ratio; the mode defaults
        // to NORMAL and the ratio to 0.
        ratioType = typedArray.getInt(1, RatioType.NORMAL.value());
        ratio = typedArray.getFloat(0, 0.0f);
        typedArray.recycle();
    }

    public float getRatio() {
        return ratio;
    }

    public int getRatioType() {
        return ratioType;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are first taken from the incoming specs with getDefaultSize, so the
        // width used below is the size the parent offered.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int ll = getMeasuredWidth();
        int hh;
        if (ratioType == RatioType.NORMAL.value()) {
            // Integer math: a 320 px width gives 320*9/16 = 180 px.
            hh = ll * 9 / 16;
        } else if (ratioType == RatioType.WIDE.value()) {
            hh = (int) (ll * 1.0 / 3);
        }else if(ratioType == RatioType.HOME.value()){
            hh = (int) (ll * 3.0 / 2);
        }else if(ratioType == RatioType.SQUARE.value()){
            hh = ll;
        }else if(ratioType == RatioType.CUSTOM.value()){
            // A zero ratio under CUSTOM falls back to the spec-derived height, as NONE or an
            // unknown mode does.
            if(ratio != 0.00f){
                hh = (int)(ll * ratio);
            }else{
                hh = getMeasuredHeight();
            }
        }else {
            hh = getMeasuredHeight();
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(ll, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hh, MeasureSpec.EXACTLY));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType.value();
    }
}
