// Stand-in for DinamicX's NodeDiffer: the base of the project's widget-tree differs; removes
// a node's native view from its parent.
package com.taobao.android.dinamicx.render.diff;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

public abstract class NodeDiffer {
    public NodeDiffer() {
    }

    public abstract void diff(DXWidgetNode oldNode, DXWidgetNode newNode);

    protected void removeView(WeakReference<View> viewRef) {
        View view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
