package com.zalnotra.android.xrender.style;

/**
 * Plain holder of one view's resolved layout in px. Position and size fields hold
 * Integer.MIN_VALUE when the style leaves them unset or they cannot be parsed.
 */
public class LayoutStyle {

    // 父视图宽度，单位 px
    public int parentWidth;

    // 父视图高度，单位 px
    public int parentHeight;

    // 视图当前宽度，单位 px
    public int width;

    // 视图当前高度，单位 px
    public int height;

    // 视图最小宽度，单位 px
    public int minWidth;

    // 视图最小高度，单位 px
    public int minHeight;

    // 视图左边距，单位 px
    public int left;

    // 视图右边距，单位 px
    public int right;

    // 视图上边距，单位 px
    public int top;

    // 视图下边距，单位 px
    public int bottom;

    // 视图左内边距，单位 px
    public int paddingLeft;

    // 视图右内边距，单位 px
    public int paddingRight;

    // 视图上内边距，单位 px
    public int paddingTop;

    // 视图下内边距，单位 px
    public int paddingBottom;
}
