// Stand-in for Weex's WXComponent: a native view driven by a Weex page. With no renderer here,
// components are made only by code that asks for them; setProperty() calls the component's
// @WXComponentProp setter of that name, and events fired toward JS are dropped.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.basic.WXBasicComponent;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> extends WXBasicComponent<T> {
    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final int type;
    private T hostView;
    private final Set<String> events = new HashSet<>();

    /** A component not yet bound to an instance (subclasses made by reflection). */
    protected WXComponent() {
        this(null, null, 0, null);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(basicComponentData);
        this.instance = instance;
        this.parent = parent;
        this.type = type;
    }

    /** Makes the host view; subclasses give theirs. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Makes the host view (once) with the instance's context. */
    public void createView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return hostView;
    }

    public View getRealView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public String getInstanceId() {
        return instance != null ? instance.getInstanceId() : null;
    }

    public Context getContext() {
        return instance != null ? instance.getContext() : null;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public int getType() {
        return type;
    }

    public void addEvent(String type) {
        if (type != null) {
            events.add(type);
        }
    }

    public void removeEvent(String type) {
        if (type != null && events.remove(type)) {
            removeEventFromView(type);
        }
    }

    protected void removeEventFromView(String type) {
    }

    public boolean containsEvent(String type) {
        return events.contains(type);
    }

    /** Events go to JS, which is not here: they are dropped. */
    public void fireEvent(String type) {
    }

    /** Events go to JS, which is not here: they are dropped. */
    public void fireEvent(String type, Map<String, Object> params) {
    }

    /** Calls the @WXComponentProp setter named key with param (converted); true when there was one. */
    protected boolean setProperty(String key, Object param) {
        if (key == null) {
            return false;
        }
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !key.equals(prop.name()) || m.getParameterCount() != 1) {
                continue;
            }
            try {
                Class<?> t = m.getParameterTypes()[0];
                Object v = param;
                if (v != null && !t.isInstance(v) && !(t.isPrimitive() && isBoxOf(v, t))) {
                    v = JSON.parseObject(v instanceof String && t != String.class ? (String) v : JSON.toJSONString(v), t);
                }
                m.invoke(this, v);
                return true;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    private static boolean isBoxOf(Object v, Class<?> primitive) {
        return (primitive == boolean.class && v instanceof Boolean)
                || (primitive == int.class && v instanceof Integer)
                || (primitive == long.class && v instanceof Long)
                || (primitive == float.class && v instanceof Float)
                || (primitive == double.class && v instanceof Double);
    }

    /** Sets each attribute through setProperty. */
    public void updateProperties(Map<String, Object> props) {
        if (props != null) {
            for (Map.Entry<String, Object> e : props.entrySet()) {
                setProperty(e.getKey(), e.getValue());
            }
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void destroy() {
        hostView = null;
    }
}
