/*
 * Text-input widget node that maps an int to EditText gravity and otherwise defers to the base
 * text-input node. It also claims one int attribute key: it gives that key a default of 0 and
 * drops its writes, so the base class never receives them. Several overrides only forward to the
 * superclass.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;
import com.taobao.android.dinamicx.widget.TextInputBaseWidgetNode;

public final class TextInputGravityNode extends TextInputBaseWidgetNode {
    @Override
    public final DXWidgetNode build(Object o) {
        return new TextInputGravityNode();
    }

    @Override
    protected final void setTextGravity(EditText editText, int value) {
        // 0 maps to top-left, 1 to centered, 2 to top-right, and any other value to vertical
        // centering.
        editText.setGravity(value == 0 ? Gravity.TOP|Gravity.LEFT: (value == 1 ? Gravity.CENTER: (value == 2? (Gravity.RIGHT|Gravity.TOP): Gravity.CENTER_VERTICAL)));
    }

    @Override
    public final int getDefaultValueForIntAttr(long key) {
        // The default of 0 applies to the same key whose writes onSetIntAttribute drops.
        if (key == -7662641287279104394L) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public final void onClone(DXWidgetNode o, boolean b) {
        // A null or foreign source skips the base-class copy too, and this node has no fields of
        // its own to copy.
        if (o == null || !(o instanceof TextInputGravityNode)) {
            return;
        }
        super.onClone(o, b);
        TextInputGravityNode textInputNode = (TextInputGravityNode)o;
    }

    @Override
    protected final View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final  void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    public final void onSetIntAttribute(long key, int value) {
        if (key == -7662641287279104394L) {
            // attribute is consumed without storing a value
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    public static final class TextInputGravityNodeFactory implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new TextInputGravityNode();
        }
    }
}
