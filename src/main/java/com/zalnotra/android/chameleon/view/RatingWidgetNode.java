/*
 * Widget node whose view is a StarRatingView2 created in onCreateView from the spacing, itemWidth,
 * count and maxScore fields as they are at that moment. onRenderView and onBindEvent only hand off
 * to the superclass, so these attributes must be set before the view is created. onMeasure passes
 * exact specs through unchanged, and otherwise derives a width from count, itemWidth and spacing
 * and a height from spacing.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class RatingWidgetNode extends DXWidgetNode {

    /**
     * Kept as a string and handed unchanged to the star view.
     */
    private String maxScore;

    private int count;

    private int itemWidth;

    private int spacing;

    public RatingWidgetNode() {
        // These defaults match the values returned by getDefaultValueForStringAttr and
        // getDefaultValueForIntAttr.
        this.maxScore = "5.0";
        this.count = 5;
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        // 渲染视图
        super.onRenderView(context, view);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        // 设置事件
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 0xc0000000 mask keeps the top two bits of each spec, which hold the measure mode, as
        // View.MeasureSpec.getMode does.
        int widthMeasureMode = widthMeasureSpec & 0xc0000000;
        int heightMeasureMode = heightMeasureSpec & 0xc0000000;
        if (widthMeasureMode == View.MeasureSpec.EXACTLY && heightMeasureMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A width is derived only when count, itemWidth and spacing are all positive; otherwise
        // the incoming spec is kept.
        if (widthMeasureMode != View.MeasureSpec.EXACTLY && count>0 && this.itemWidth > 0 && spacing > 0) {
            // Size = spacing*count + itemWidth*(count-1). For example, count 5, spacing 20 and
            // itemWidth 4 give 100 + 16 = 116, which is passed with the original mode to
            // DXMeasureSpec.a.
            widthMeasureSpec = DXMeasureSpec.a(spacing*count+itemWidth*(count-1), widthMeasureMode);
        }
        if (heightMeasureMode != View.MeasureSpec.EXACTLY && spacing > 0) {
            // The height uses spacing alone as its size and keeps the incoming mode.
            heightMeasureSpec = DXMeasureSpec.a(spacing, heightMeasureMode);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected final void onSetStringAttribute(long field, String value) {
        // Any other string key goes to the superclass.
        if (field == 10074211481527115L) {
            this.maxScore = value;
        } else {
            super.onSetStringAttribute(field, value);
        }
    }

    @Override
    protected final void onSetIntAttribute(long field, int value) {
        // Changing these after onCreateView has no effect on an existing view, because they are
        // read only when the view is built.
        if (field == 5326032812654300529L) {
            this.count = value;
        } else if (field == -8244387190590941572L) {
            this.itemWidth = value;
        } else if (field == 6473609907484585821L) {
            this.spacing = value;
        } else {
            super.onSetIntAttribute(field, value);
        }
    }

    @Override
    public final String getDefaultValueForStringAttr(long field) {
        if (field == 10074211481527115L) {
            // default value for maxScore
            return "5.0";
        }
        return super.getDefaultValueForStringAttr(field);
    }

    @Override
    public final int getDefaultValueForIntAttr(long field) {
        if (field == 5326032812654300529L) {
            // default value for count
            return 5;
        }
        return super.getDefaultValueForIntAttr(field);
    }

    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean deep) {
        // A null source or one of another type returns before super.onClone, so nothing is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof RatingWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, deep);
        RatingWidgetNode oldCMLRatingWidgetNode = (RatingWidgetNode) oldWidgetNode;
        this.maxScore = oldCMLRatingWidgetNode.maxScore;
        this.count = oldCMLRatingWidgetNode.count;
        this.itemWidth = oldCMLRatingWidgetNode.itemWidth;
        this.spacing = oldCMLRatingWidgetNode.spacing;
    }

    @Override
    public final DXWidgetNode build(Object obj) {
        return new RatingWidgetNode();
    }

  

  public static final class Factory implements z_2 {
        @Override
        public final DXWidgetNode build(Object obj) {
            return new RatingWidgetNode();
        }
    }

    @Override
    protected final View onCreateView(Context context) {
        // Passes the current field values, so attributes set later are not reflected in this view
        // instance.
        return new StarRatingView2(context,spacing,itemWidth,count,maxScore);
    }
}
