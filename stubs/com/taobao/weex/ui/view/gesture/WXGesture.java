// Stand-in for Weex's WXGesture: a component view's touch listener for JS gesture events (no JS
// listens here, so touches are not consumed).
package com.taobao.weex.ui.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

public class WXGesture implements View.OnTouchListener {
    private final WXComponent component;

    public WXGesture(WXComponent component, Context context) {
        this.component = component;
    }

    public WXComponent getComponent() {
        return component;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
