/*
 * Caches the page's modules as JSON objects keyed by module id and lets callers wait for one that
 * hasn't arrived yet. updateModules replaces the whole map, hands it to the template manager, then
 * notifies each still-reachable waiting listener. Registrations stay in place until clear().
 */
package com.zalnotra.android.traffic.landingpage.page;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.landingpage.nativedata.GcpGlobalParamsRequest;
import com.zalnotra.android.traffic.landingpage.page.holder.ChameleonTemplateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块缓存
 */
public final class LpModuleCache {

    private HashMap<String, JSONObject> modules;
    /**
     * Held as weak references, so the cache doesn't keep a waiting caller alive.
     */
    private final HashMap<String, List<WeakReference<ModuleListener>>> listeners = new HashMap();

    public final JSONObject getModule(String moduleId) {
        return modules == null ? null : modules.get(moduleId);
    }

    public final boolean isEmpty() {
        return modules == null || modules.isEmpty();
    }

    public final boolean hasModule(String moduleId) {
        return modules != null && modules.containsKey(moduleId);
    }

    public final void clear() {
        if (listeners != null)
            listeners.clear();
        if (modules != null)
            modules.clear();
    }

    /**
     * If the module is present, the listener is called at once with true and true is returned.
     * Otherwise a non-null listener is queued under the id and false is returned.
     */
    public final boolean waitForModule(String moduleId, ModuleListener listener) {
        if (hasModule(moduleId)) {
            if (listener != null) {
                listener.onModuleReady(true);
            }
            return true;
        }
        if (listener != null) {
            List<WeakReference<ModuleListener>> list = listeners.get(moduleId);
            if (list == null) {
                listeners.put(moduleId, list = new ArrayList());
            }
            list.add(new WeakReference<>(listener));
        }
        return false;
    }

    public final void updateModules(JSONObject data) {
        modules = GcpGlobalParamsRequest.getPageAllModules(data);
        ChameleonTemplateManager.getInstance().applyParams(modules);
        // Null or empty modules, or no listeners, stop here, after the template manager has
        // already received them.
        if (modules == null || modules.isEmpty() || listeners == null || listeners.isEmpty())
            return;
        for (Map.Entry<String, List<WeakReference<ModuleListener>>> entry : listeners.entrySet()) {
            if (entry.getValue() == null || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            for (WeakReference<ModuleListener> listener : entry.getValue()) {
                if (listener == null || listener.get() == null) {
                    continue;
                }
                // Reports whether this listener's own id is in the new map, so a listener may
                // receive false.
                listener.get().onModuleReady(hasModule(entry.getKey()));
            }
        }
    }

    public interface ModuleListener {
        void onModuleReady(boolean originHasModule);
    }
}
