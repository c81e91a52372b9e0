/*
 * Node that renders a StarRatingView showing a rating parsed from a string attribute. Star count,
 * spacing, width, rating text and colour come from attributes keyed by numeric ids, with defaults
 * of 5 stars, "5.0" and "black", and are copied on clone. These values are passed to the view when
 * it is created, and each render then sets only the parsed rating. Measuring derives a size from
 * the star values wherever a spec is not exact.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public final class RatingWidget extends DXWidgetNode {

    private int starSpacing;

    private int starWidth;

    /**
     * The default of 5 matches getDefaultValueForIntAttr for the star count id.
     */
    private int starCount = 5;

    private String rating = "5.0";

    private String starColor = "black";

    @Override
    public DXWidgetNode build(Object o) {
        return new RatingWidget();
    }

    @Override protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Accepts a comma as the decimal separator, so "4,5" parses as 4.5. Empty text or a parse
        // failure sets 0.
        if (view instanceof StarRatingView) {
            StarRatingView starRatingView = (StarRatingView) view;
            float value = 0.0F;
            if (!TextUtils.isEmpty(rating)) {
                try {
                    value = Float.parseFloat(rating.replace(",", "."));
                } catch (Throwable throwable) { }
            }
            starRatingView.setRating(value);
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of an Android measure spec hold the mode.
        int widthSpecType = widthMeasureSpec & 0xc0000000;
        int heightSpecType = heightMeasureSpec & 0xc0000000;

        // When both sides are fixed, the given specs are used as they are.
        if (widthSpecType == DXMeasureSpec.EXACTLY && heightSpecType == DXMeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (widthSpecType != DXMeasureSpec.EXACTLY && starWidth > 0 && starCount > 0
                && starSpacing > 0) {
            // The width spans all stars and the gaps between them: 5 stars of 20 with spacing 4
            // give 100 + 16 = 116. All three values must be positive, so a zero spacing leaves the
            // spec as given.
            int dimension = starWidth * starCount + (starCount - 1) * starSpacing;
            widthMeasureSpec = DXMeasureSpec.makeMeasureSpec(dimension, widthSpecType);
        }

        // The height is one star width, kept in the incoming mode.
        if (heightSpecType != DXMeasureSpec.EXACTLY && starWidth > 0) {
            heightMeasureSpec = DXMeasureSpec.makeMeasureSpec(starWidth, heightSpecType);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The view gets the attribute values at creation; onRenderView pushes only the rating
     * afterwards, not the colour, width, spacing or count.
     */
    @Override protected View onCreateView(Context context) {
        return new StarRatingView(context, rating, starColor, starWidth, starSpacing, starCount);
    }

    @Override protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Ignores a null or foreign source entirely; otherwise copies all five star fields after the
     * base clone.
     */
    @Override public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof RatingWidget)) return;
        super.onClone(dxWidgetNode, b);
        RatingWidget src = (RatingWidget) dxWidgetNode;
        this.rating = src.rating;
        this.starCount = src.starCount;
        this.starSpacing = src.starSpacing;
        this.starWidth = src.starWidth;
        this.starColor = src.starColor;
    }

    @Override public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == 5326032812654300529L) {
            return 5;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override protected void onSetIntAttribute(long attrId, int attrValue) {
        if (attrId == 5326032812654300529L) {
            this.starCount = attrValue;
        } else if (attrId == -8244387190590941572L) {
            this.starSpacing = attrValue;
        } else if (attrId == 6473609907484585821L) {
            this.starWidth = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    /**
     * Defaults for the rating and colour ids, matching the fields' initial values.
     */
    @Override public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == 10074211481527115L) {
            return "5.0";
        }
        if (attrId == 19483287734262L) {
            return "black";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override protected void onSetStringAttribute(long attrId, String attrValue) {
        if (attrId == 10074211481527115L) {
            this.rating = attrValue;
        } else if (attrId == 19483287734262L) {
            this.starColor = attrValue;
        } else {
            super.onSetStringAttribute(attrId, attrValue);
        }
    }

    public static final class RatingWidgetFactory implements IDXBuilderWidgetNode {
        @Override public DXWidgetNode build(Object o) {
            return new RatingWidget();
        }
    }

}
