// Stand-in for Weex's WXSDKEngine. The JS engine and the renderer are not rebuilt here: this keeps
// the registries (module, component and service classes by name, which WXSDKInstance uses to
// call a module's @JSMethod methods by name) and the initialized flag (set when AliWeex is
// initialized; reload() keeps it).
package com.taobao.weex;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SERVICES = new ConcurrentHashMap<>();
    private static volatile boolean initialized;
    private static int reloadCount;

    public static boolean isInitialized() {
        return initialized;
    }

    /** Marks the engine set up (AliWeex.initWithConfig does). */
    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(name, moduleClass, false);
    }

    /**
     * The global flag is ignored in this stub, so each WXSDKInstance makes its own module object,
     * whereas Weex shares a single instance of a module registered as global.
     */
    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("registerModule: name and class are required");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null) {
            throw new WXException("registerComponent: type and class are required");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    /** Registers a JS service: its script is kept by name (there is no JS engine to run it). */
    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (name == null || name.isEmpty() || serviceScript == null || serviceScript.isEmpty()) {
            return false;
        }
        SERVICES.put(name, serviceScript);
        return true;
    }

    public static boolean unRegisterService(String name) {
        return name != null && SERVICES.remove(name) != null;
    }

    /**
     * Only counts calls in this stub and leaves the initialized flag as it is, unlike Weex, whose
     * reload restarts the JS framework.
     */
    public static void reload() {
        reloadCount++;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : MODULES.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : COMPONENTS.get(type);
    }

    public static Map<String, Class<? extends WXModule>> getModules() {
        return Collections.unmodifiableMap(new HashMap<>(MODULES));
    }

    public static Map<String, Class<? extends WXComponent>> getComponents() {
        return Collections.unmodifiableMap(new HashMap<>(COMPONENTS));
    }

    public static boolean hasService(String name) {
        return name != null && SERVICES.containsKey(name);
    }

    // ---- calling @JSMethod methods by name ----

    /** The @JSMethod method of target's class that JS knows as name (its alias or its name). */
    static Method findJSMethod(Class<?> cls, String name, int argCount) {
        Method best = null;
        for (Method m : cls.getMethods()) {
            JSMethod ann = m.getAnnotation(JSMethod.class);
            if (ann == null) {
                continue;
            }
            String jsName = JSMethod.NOT_SET.equals(ann.alias()) ? m.getName() : ann.alias();
            if (!jsName.equals(name)) {
                continue;
            }
            if (best == null || m.getParameterCount() == argCount) {
                best = m;
            }
        }
        return best;
    }

    static Object invokeJSMethod(Object target, Method m, Object[] args) throws WXException {
        Class<?>[] types = m.getParameterTypes();
        Object[] converted = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            converted[i] = convert(args != null && i < args.length ? args[i] : null, types[i]);
        }
        try {
            return m.invoke(target, converted);
        } catch (InvocationTargetException e) {
            throw new WXException(m.getName() + " failed: " + e.getCause());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new WXException(m.getName() + " can't be called: " + e);
        }
    }

    private static Object convert(Object arg, Class<?> type) {
        if (arg == null) {
            if (type == boolean.class) {
                return false;
            }
            if (type == char.class) {
                return '\0';
            }
            if (type.isPrimitive()) {
                return convert(0, type);
            }
            return null;
        }
        if (type.isInstance(arg)) {
            return arg;
        }
        if (type == String.class) {
            return arg instanceof CharSequence ? arg.toString()
                    : (arg instanceof Map || arg instanceof Iterable || arg.getClass().isArray()) ? JSON.toJSONString(arg)
                    : String.valueOf(arg);
        }
        if (arg instanceof Number || arg instanceof String || arg instanceof Boolean) {
            String s = String.valueOf(arg);
            Number n = arg instanceof Number ? (Number) arg : null;
            if (type == int.class || type == Integer.class) {
                return n != null ? n.intValue() : (int) Double.parseDouble(s);
            }
            if (type == long.class || type == Long.class) {
                return n != null ? n.longValue() : (long) Double.parseDouble(s);
            }
            if (type == double.class || type == Double.class) {
                return n != null ? n.doubleValue() : Double.parseDouble(s);
            }
            if (type == float.class || type == Float.class) {
                return n != null ? n.floatValue() : Float.parseFloat(s);
            }
            if (type == short.class || type == Short.class) {
                return n != null ? n.shortValue() : (short) Double.parseDouble(s);
            }
            if (type == byte.class || type == Byte.class) {
                return n != null ? n.byteValue() : (byte) Double.parseDouble(s);
            }
            if (type == boolean.class || type == Boolean.class) {
                return n != null ? n.doubleValue() != 0 : Boolean.parseBoolean(s);
            }
        }
        if (type == JSCallback.class) {
            return null;
        }
        String json = arg instanceof String ? (String) arg : JSON.toJSONString(arg);
        return JSON.parseObject(json, type);
    }
}
