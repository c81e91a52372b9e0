/*
 * Serves as the InvocationHandler of a dynamic proxy around a SyncService, writing a log line
 * before and after each forwarded call. Before forwarding, invoke replaces every listener argument
 * with a logging wrapper that logs each callback and then passes it to the original listener.
 * Callbacks that arrive later, possibly on other threads, are therefore logged with the same tag
 * and method name. All lines go through DisplayUtils.logParts, tagged with the target's simple
 * class name and the current thread's name.
 */
package com.taobao.message.msgboxtree.debug;

import android.taobao.windvane.util.DisplayUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.msgboxtree.remote.SyncService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Logs every call on the wrapped service, its return value and the callbacks of its listeners.
 */
public class InfoWriteProxyHandler implements InvocationHandler {
    /**
     * The object that calls are forwarded to; it is set once in the constructor.
     */
    Object target;

    public InfoWriteProxyHandler(SyncService target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        String tag = target.getClass().getSimpleName();

        String methodName = method.getName();

        // "/N" is printed for a null argument array, which the proxy passes for methods without
        // parameters.
        DisplayUtils.logParts(tag, Thread.currentThread().getName(), " [call] method: ", methodName, ", param: ", args == null ? "/N" : Arrays.toString(args));


        // The wrappers are written into args itself, so the target receives them, and the return
        // log below prints the wrapped listeners rather than the caller's objects. The if-else
        // order decides the wrapper when an argument implements more than one listener type:
        // EventListener first, then ListResultListener, then GetResultListener.
        if (args != null) {
            for (int i = 0; i < args.length; i ++) {
                Object arg = args[i];
                if (arg instanceof EventListener) {
                    args[i] = new LoggingEventListener(tag, methodName, (EventListener) arg);
                } else if (arg instanceof ListResultListener) {
                    args[i] = new LoggingCacheListener(tag, methodName, (ListResultListener) arg);
                } else if (arg instanceof GetResultListener) {
                    args[i] = new LoggingGetResultListener(tag, methodName, (GetResultListener) arg);
                }
            }
        }


        // If the target throws, Method.invoke wraps the exception in InvocationTargetException and
        // rethrows it, so no return line is logged for that call.
        Object returnValue = method.invoke(target, args);

        DisplayUtils.logParts(tag, Thread.currentThread().getName(), " [return] method: ", methodName, ", param: ", args == null ? "/N" : Arrays.toString(args), ", returnValue: ", returnValue == null ? "/N" : returnValue);

        return returnValue;
    }



    /**
     * Wraps one EventListener; targetName and methodName tag each callback log with the service
     * and the call it came from.
     */
    private static final class LoggingEventListener implements EventListener {

        private String targetName;
        private String methodName;
        private EventListener delegate;

        public LoggingEventListener(String targetName, String methodName, EventListener delegate) {
            this.targetName = targetName;
            this.methodName = methodName;
            this.delegate = delegate;
        }

        @Override
        public void onEvent(Event<?> event) {
            // The event is serialized with fastjson for the log before the delegate sees it.
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onEvent, event: ", event == null ? "" : JSON.toJSONString(event));
            delegate.onEvent(event);
        }

        /**
         * Equality follows the delegate only, so two wrappers made in separate calls around the
         * same listener are equal regardless of their tags.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || LoggingEventListener.class != o.getClass()) {
                return false;
            }

            LoggingEventListener that = (LoggingEventListener) o;

            return delegate != null ? delegate.equals(that.delegate) : that.delegate == null;
        }
    }

    /**
     * Logs and forwards the three ListResultListener callbacks; onSuccess and onCache log only the
     * result, not the extra argument.
     */
    private static final class LoggingCacheListener implements ListResultListener {

        private String targetName;
        private String methodName;
        private ListResultListener delegate;

        public LoggingCacheListener(String targetName, String methodName, ListResultListener delegate) {
            this.targetName = targetName;
            this.methodName = methodName;
            this.delegate = delegate;
        }

        @Override
        public void onChildError(Object result, String errorCode, String errorMsg) {
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onChildError, errorCode: ", errorCode, ", errorMsg: ", errorMsg, ", result: ", result == null ? "" : JSON.toJSONString(result));
            delegate.onChildError(result, errorCode, errorMsg);
        }

        @Override
        public void onSuccess(Object result, Object extra) {
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onSuccess, result: ", result == null ? "" : JSON.toJSONString(result));
            delegate.onSuccess(result, extra);
        }

        @Override
        public void onCache(List result, Object extra) {
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onCache, result: ", result == null ? "" : JSON.toJSONString(result));
            delegate.onCache(result, extra);
        }
    }

    /**
     * Same pattern for GetResultListener, covering onChildError and onSuccess.
     */
    private static final class LoggingGetResultListener implements GetResultListener {

        private String targetName;
        private String methodName;
        private GetResultListener delegate;

        public LoggingGetResultListener(String targetName, String methodName, GetResultListener delegate) {
            this.targetName = targetName;
            this.methodName = methodName;
            this.delegate = delegate;
        }

        @Override
        public void onChildError(Object result, String errorCode, String errorMsg) {
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onChildError, errorCode: ", errorCode, ", errorMsg: ", errorMsg, ", result: ", result == null ? "" : JSON.toJSONString(result));
            delegate.onChildError(result, errorCode, errorMsg);
        }

        @Override
        public void onSuccess(Object result, Object extra) {
            DisplayUtils.logParts(targetName, Thread.currentThread().getName(), " [callback] method: ", methodName, ", callbackMethod: onSuccess, result: ", result == null ? "" : JSON.toJSONString(result));
            delegate.onSuccess(result, extra);
        }

    }
}
