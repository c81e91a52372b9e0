/*
 * Renders template text as a centred button. onRenderView centres and styles the text view, and
 * onBindEvent makes a tap post the bound event through the node.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

/** A centred text button; a tap posts the template event bound to it. */
public class ButtonWidgetNode extends CMLTextNode {

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
            setNativeTextStyle((TextView) view);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // Each bind sets a new listener, replacing any earlier one on the view. The lambda
        // captures eventId, so a tap posts the id given at this bind.
        view.setOnClickListener(v -> postEvent(new DXEvent(eventId)));
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new ButtonWidgetNode();
    }

    public static final class ButtonWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new ButtonWidgetNode();
        }
    }
}
