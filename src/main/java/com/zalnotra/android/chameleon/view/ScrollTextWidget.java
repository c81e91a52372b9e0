/*
 * Node that drives a CMLScrollTextView: on every render it pushes the text size, colour, font
 * style, interval and a list of strings into the view and starts it. The values arrive as int and
 * list attributes keyed by numeric ids and are copied when the node is cloned.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

public final class ScrollTextWidget extends DXWidgetNode {

    private int textStyle = 0;

    private int interval = 0;

    private int textColor;

    /**
     * List attribute; each element is read with getString when rendering.
     */
    private JSONArray texts;

    private int textSize;

    @Override public DXWidgetNode build(Object o) {
        return new ScrollTextWidget();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected View onCreateView(Context context) {
        return new CMLScrollTextView(context);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }
    /**
     * A null or foreign source is ignored, base clone included. texts is copied by reference, so
     * both nodes share one JSONArray.
     */
    @Override public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof ScrollTextWidget)) return;
        super.onClone(dxWidgetNode, b);
        ScrollTextWidget dxShadowView = (ScrollTextWidget) dxWidgetNode;
        this.textStyle = dxShadowView.textStyle;
        this.interval = dxShadowView.interval;
        this.textColor = dxShadowView.textColor;
        this.texts = dxShadowView.texts;
        this.textSize = dxShadowView.textSize;

    }

    /**
     * Style and interval default to 0, the same as their fields' initial values.
     */
    @Override public int getDefaultValueForIntAttr(long attrId) {
        if (attrId == 9636910344961770L) {
            return 0;
        } else if (attrId == 1400815599548480028L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override protected void onSetIntAttribute(long attrId, int attrValue) {
        if (attrId == 9636910344961770L) {
            this.textStyle = attrValue;
        } else if (attrId == 1400815599548480028L) {
            this.interval = attrValue;
        } else if (attrId == 2952476563281745276L) {
            this.textColor = attrValue;
        } else if (attrId == -4163074538461614313L) {
            this.textSize = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    @Override protected void onSetListAttribute(long attrId, JSONArray attrValue) {
        if (attrId == -4163074660256147688L) {
            this.texts = attrValue;
        } else {
            super.onSetListAttribute(attrId, attrValue);
        }
    }

    /**
     * The view is configured before the base render runs.
     */
    @Override protected void onRenderView(Context context, View view) {
        if (view instanceof CMLScrollTextView) {
            CMLScrollTextView scrollTextView = (CMLScrollTextView) view;
            scrollTextView.setTextSize(textSize);
            scrollTextView.setTextColor(textColor);
            scrollTextView.setTextFontStyle(textStyle);
            scrollTextView.setInterval(interval);
            // A missing or empty list gives an empty list, so the view still receives a non-null
            // list.
            ArrayList<String> textList = new ArrayList<>();
            if (texts != null && texts.size() > 0) {
                for(int i=0;i<texts.size();i++) {
                    textList.add(texts.getString(i));
                }
            }
            scrollTextView.setScrollingTexts(textList);
            // start is called on each render, even when the list is empty.
            scrollTextView.start();
        }
        super.onRenderView(context, view);
    }

    /**
     * Builder for this node type; returns a new instance per call.
     */
    public static final class ScrollTextWidgetFactory implements IDXBuilderWidgetNode {
        @Override public DXWidgetNode build(Object o) {
            return new ScrollTextWidget();
        }
    }
}
