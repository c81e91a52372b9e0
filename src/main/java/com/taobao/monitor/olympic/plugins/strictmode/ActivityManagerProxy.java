/*
 * Reflection proxy handler that wraps an object and intercepts its
 * handleApplicationStrictModeViolation calls, passing the third argument to
 * PanelConfirmCallback.PanelCloseCallback.instance.handleViolation instead of forwarding the call.
 * Every other method goes straight to the wrapped target.
 */
package com.taobao.monitor.olympic.plugins.strictmode;

import com.alibaba.analytics.core.device.ExceptionLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ActivityManagerProxy implements InvocationHandler {

    private final Object target;

    ActivityManagerProxy(Object target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object p, Method method, Object[] args) throws Throwable {
        //拦截ActivityManager
        if (method.getName().equals("handleApplicationStrictModeViolation")) {
            // Only a three-argument call whose second argument is an Integer is handed on, and a
            // Throwable from the handler is logged rather than thrown.
            if (args != null && args.length == 3 && args[1] instanceof Integer) {
                try {
                    PanelConfirmCallback.PanelCloseCallback.instance.handleViolation(args[2]);
                } catch (Throwable t) {
                    ExceptionLogger.log(t);
                }
            }
            // Returning null here means the wrapped target never receives the violation call.
            return null;
        } else {
            //继续执行IActivityManager的其他方法
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the target's own exception, so callers see the same
                // exception type as an unproxied call.
                throw e.getTargetException();
            }
        }
    }
}
