/*
 * Widget node backed by a CMLScrollTextView. Integer attributes and one JSON list attribute arrive
 * as long keys and are stored in fields, and onClone copies them. On each onRenderView call the
 * node pushes text size, colour, font style and interval to the view, turns the JSON array into a
 * list of strings, sets it, and calls start, and only then hands off to the superclass.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.ArrayList;

public final class ScrollTextWidgetNode extends DXWidgetNode {

    private int textFontStyle;

    private int interval;

    private int textColor;

    /**
     * The raw JSON array is kept as given. onClone assigns the same reference, so clones share one
     * array whatever the deep flag says.
     */
    private JSONArray texts;

    private int textSize;

    public ScrollTextWidgetNode() {
        // These defaults match the values returned by getDefaultValueForIntAttr. textColor and
        // textSize stay 0 until they are set.
        this.textFontStyle = 0;
        this.interval = 0;
    }

    @Override
    protected final void onRenderView(Context context, View view) {
        // Views of any other type get no configuration, but super.onRenderView still runs.
        if(view instanceof CMLScrollTextView) {
            CMLScrollTextView scrollTextView = (CMLScrollTextView) view;
            scrollTextView.setTextSize(this.textSize);
            scrollTextView.setTextColor(this.textColor);
            scrollTextView.setTextFontStyle(this.textFontStyle);
            scrollTextView.setInterval(this.interval);
            ArrayList<String> list = new ArrayList<String>();
            // A null or empty array gives an empty list; the list is still set and start is still
            // called.
            if(this.texts!= null && this.texts.size() > 0) {
                for(int index = 0; index < this.texts.size(); ++index) {
                    // Each element is converted with getString, so non-string entries reach the
                    // view in their string form.
                    list.add(texts.getString(index));
                }
            }
            scrollTextView.setScrollingTexts(list);
            ((CMLScrollTextView)view).start();
        }
        // 渲染视图
        super.onRenderView(context, view);
    }

    @Override
    protected final View onCreateView(Context context) {
        return new CMLScrollTextView(context);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        // 设置事件
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onSetIntAttribute(long field, int value) {
        // Each long key selects one field, and unrecognised keys go to the superclass.
        if (field == 9636910344961770L) {
            this.textFontStyle = value;
        } else if (field == 1400815599548480028L) {
            this.interval = value;
        } else if (field == 2952476563281745276L) {
            this.textColor = value;
        } else if (field == -4163074538461614313L) {
            this.textSize = value;
        } else {
            super.onSetIntAttribute(field, value);
        }
    }

    @Override
    protected final void onSetListAttribute(long field,final JSONArray listValue) {
        // Only this key is handled here; any other list attribute goes to the superclass.
        if (field == -4163074660256147688L) {
            this.texts = listValue;
        } else {
            super.onSetListAttribute(field, listValue);
        }
    }

    @Override
    public final int getDefaultValueForIntAttr(long field) {
        // Only font style and interval have defaults here. Colour and size fall back to the
        // superclass.
        if (field == 9636910344961770L) {
            // default value for textFontStyle
            return 0;
        }
        if (field == 1400815599548480028L) {
            // default value for interval
            return 0;
        }
        return super.getDefaultValueForIntAttr(field);
    }

    @Override
    public final void onClone(DXWidgetNode oldWidgetNode, boolean deep) {
        // A null source or one of another type returns before super.onClone, so nothing is copied.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof ScrollTextWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, deep);
        ScrollTextWidgetNode oldScrollTextWidgetNode = (ScrollTextWidgetNode) oldWidgetNode;
        this.textFontStyle = oldScrollTextWidgetNode.textFontStyle;
        this.interval = oldScrollTextWidgetNode.interval;
        this.textColor = oldScrollTextWidgetNode.textColor;
        this.texts = oldScrollTextWidgetNode.texts;
        this.textSize = oldScrollTextWidgetNode.textSize;
    }

    @Override
    public final DXWidgetNode build(Object obj) {
        return new ScrollTextWidgetNode();
    }

    /**
     * Factory used to create nodes of this type; obj is ignored.
     */
    public static final class Factory implements z_2 {
        @Override
        public final DXWidgetNode build(Object obj) {
            return new ScrollTextWidgetNode();
        }
    }
}
