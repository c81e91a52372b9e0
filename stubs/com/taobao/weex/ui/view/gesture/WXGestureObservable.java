// Stand-in for Weex's WXGestureObservable: a view that takes a gesture listener.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    void registerGestureListener(WXGesture listener);

    WXGesture getGestureListener();
}
