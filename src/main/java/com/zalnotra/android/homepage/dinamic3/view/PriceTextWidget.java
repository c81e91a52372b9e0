/*
 * Formats a price string into styled text on a FontTextView. The attribute setters store a style
 * number, the price text and a size string for the larger part, while the text-size attribute is
 * applied at once through setTextSize. onMeasure picks a LazHPPriceUtils formatter according to
 * the style and sets its result as the text before measuring. onClone copies the three stored
 * fields from a node of the same type.
 */
package com.zalnotra.android.homepage.dinamic3.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.dinamicx.view.FontTextWidgetNode;
import com.zalnotra.android.homepage.utils.LazHPPriceUtils;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

public final class PriceTextWidget extends FontTextWidgetNode {
    private int styleType = 0;
    private String priceText;
    private String bigPartSize;

    /**
     * The text is built here rather than in onRenderView so that super.onMeasure measures the
     * formatted text, not the raw one.
     */
    @Override
    protected final void onMeasure(int width, int height) {
        CharSequence cs = null;
        // Null or empty price text clears the view's text.
        if (TextUtils.isEmpty(priceText)) {
            cs = null;
        } else {
            if (this.styleType == 0) {
                cs = LazHPPriceUtils.getNormalStylePrice(priceText);
            } else if (1 == this.styleType) {
                // A missing or unparseable bigPartSize becomes 1.0. Styles 1 and 2 call the same
                // formatter and differ only in its third argument, 0 or 1.
                float s = SafeParser.parseFloat(bigPartSize, 1.0f);
                cs = LazHPPriceUtils.getLeftPartBiggerPrice(priceText, s,0);
            } else if (2 == this.styleType) {
                float s = SafeParser.parseFloat(bigPartSize, 1.0f);
                cs = LazHPPriceUtils.getLeftPartBiggerPrice(priceText, s,1);
            } else if (3 == this.styleType) {
                // Styles 3 and 4 mirror styles 1 and 2, using getSpecialBiggerPrice with a final
                // argument of true.
                float s = SafeParser.parseFloat(bigPartSize, 1.0f);
                cs =LazHPPriceUtils.getSpecialBiggerPrice(priceText, s,0,true);
            } else if (4 == this.styleType) {
                float s = SafeParser.parseFloat(bigPartSize, 1.0f);
                cs = LazHPPriceUtils.getSpecialBiggerPrice(priceText, s,1,true);
            } else {
                // Any other style number, such as 5, shows the price text unformatted.
                cs=priceText;
            }
        }

        setText(cs);
        super.onMeasure(width, height);
    }

    @Override
    public final int getDefaultValueForIntAttr(long key) {
        // Attribute keys are hashes of the template attribute names
        if (key == -1659329138009189001L) {
            // An unset style defaults to 0, which selects the normal formatter in onMeasure.
            return 0;
        }

        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    public final void onSetIntAttribute(long key, int value) {
        if (key == -1659329138009189001L) {
            this.styleType = value;
        } else if (key == -6512761089676227671L) {
            // The text size is applied immediately rather than kept in a field.
            setTextSize(value);
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    protected final void onSetStringAttribute(long key, String value) {
        if (key == 2314273028066463314L) {
            this.bigPartSize = value;
        } else if (key == 8286987550537944330L) {
            this.priceText = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }


    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        // A null source, or one of another type, returns before super.onClone, leaving this node
        // unchanged.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof PriceTextWidget)) {
            return;
        }
        super.onClone(oldWidgetNode, isClone);
        PriceTextWidget oldPriceTextFontName = (PriceTextWidget) oldWidgetNode;
        this.bigPartSize = oldPriceTextFontName.bigPartSize;
        this.styleType = oldPriceTextFontName.styleType;
        this.priceText = oldPriceTextFontName.priceText;
    }

    @Override
    public final DXWidgetNode build(Object Object) {
        return new PriceTextWidget();
    }

    @Override
    protected final View onCreateView(Context context) {
        return new FontTextView(context);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }


    @Override
    protected final void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    public static final class PriceTextWidgetFactory implements z_2 {
        @Override
        public final DXWidgetNode build(Object Object) {
            return new PriceTextWidget();
        }
    }

}
