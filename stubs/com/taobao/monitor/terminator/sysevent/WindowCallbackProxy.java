// Stand-in for the white-page terminator's window callback wrapper (com.taobao.monitor.terminator.sysevent.WindowCallbackProxy):
// an invocation handler that tells SystemEvents of key, touch and user-activity calls, then calls the
// window's own callback.
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WindowCallbackProxy implements InvocationHandler {
    private final Window.Callback callback;
    private final SystemEvents events;

    public WindowCallbackProxy(Window.Callback callback, SystemEvents events) {
        this.callback = callback;
        this.events = events;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            String name = method.getName();
            if ("dispatchKeyEvent".equals(name) && args != null && args[0] instanceof KeyEvent) {
                events.key((KeyEvent) args[0]);
            } else if ("dispatchTouchEvent".equals(name) && args != null && args[0] instanceof MotionEvent) {
                events.motion((MotionEvent) args[0]);
            } else if ("onUserInteraction".equals(name)) {
                events.userActivity();
            }
        } catch (Throwable ignored) {
            // listeners never break the window
        }
        try {
            return method.invoke(callback, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
