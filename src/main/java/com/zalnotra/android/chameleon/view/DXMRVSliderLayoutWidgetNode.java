/*
 * Slider layout node whose view is a DXNativeAutoLoopRecyclerView, with two extra attributes: a
 * tag string and a timer switch. Layout and measurement are left to DXSliderLayout. After the base
 * render, a node with the timer enabled registers with CMLGlobalTimer. It hands over either the
 * runtime context's widget node or the runtime context itself, depending on a config value, and
 * the tag is then set on the rendered view.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.chameleon.util.CMLGlobalTimer;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public final class DXMRVSliderLayoutWidgetNode extends DXSliderLayout {
    private String tag;
    /**
     * Any non-zero int attribute value turns this on.
     */
    private boolean timerEnabled;

    private static final long TAG = -7684391695489513209L;
    private static final long TIMER_ENABLED = 942072578808904906L;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXMRVSliderLayoutWidgetNode();
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXNativeAutoLoopRecyclerView(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isCrossScreenCopy) {
        if (widgetNode == null) {
            return;
        }
        if (!(widgetNode instanceof DXMRVSliderLayoutWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isCrossScreenCopy);

        DXMRVSliderLayoutWidgetNode n = (DXMRVSliderLayoutWidgetNode) widgetNode;
        this.tag = n.tag;
        this.timerEnabled = n.timerEnabled;
    }

    @Override
    protected final void onSetStringAttribute(long key, String value) {
        if (key == TAG) {
            tag = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public final void onSetIntAttribute(long key, int value) {
        if (key == TIMER_ENABLED) {
            // Example: a value of 2 or -1 enables the timer, and only 0 disables it.
            timerEnabled = value != 0;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (timerEnabled) {
            // The search / jfy_revise config value defaults to "true". Only that exact string
            // takes the widget node branch, which casts and so needs the runtime context's widget
            // node to be this class.
            if (TextUtils.equals("true", ServiceLocator.getService(ConfigService.class).resolveConfig("search", "jfy_revise", "true"))) {
                CMLGlobalTimer.getInstance().setWidgetNode((DXMRVSliderLayoutWidgetNode) this.getDXRuntimeContext().getWidgetNode());
            } else {
                CMLGlobalTimer.getInstance().setChameleon(this.getDXRuntimeContext());
            }
        }
        // The tag string, which may be null, replaces any view tag set earlier.
        if (view != null) {
            view.setTag(tag);
        }
    }
}
