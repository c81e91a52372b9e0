// Stand-in for the hybrid container's reflective plugin base (android.taobao.windvane.jsbridge.
// JsBridgePlugin): an action is answered by the plugin's own method of that name taking
// (String params, WVCallBackContext callback).
package android.taobao.windvane.jsbridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JsBridgePlugin extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (action == null) {
            return false;
        }
        for (Class<?> c = getClass(); c != null && c != JsBridgePlugin.class; c = c.getSuperclass()) {
            Method m;
            try {
                m = c.getDeclaredMethod(action, String.class, WVCallBackContext.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                m.setAccessible(true);
                m.invoke(this, params, callback);
                return true;
            } catch (IllegalAccessException e) {
                return false;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        return false;
    }
}
