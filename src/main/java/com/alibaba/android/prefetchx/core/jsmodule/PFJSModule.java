package com.alibaba.android.prefetchx.core.jsmodule;

import android.text.TextUtils;

import com.alibaba.android.prefetchx.PFLogger;
import com.alibaba.android.prefetchx.TaskScheduler;
import com.alibaba.android.prefetchx.config.ConfigMarker;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JS modules from remote config: the "prefetchx_jsmodule_content" config (a JSON array of
 * modules: {"name", "version", "jsModule"}) is registered as Weex services; a module missing from
 * a newer config version is unregistered. (The content layout is GUESSED from JSModulePojo.)
 */
public class PFJSModule {

    private final List<JSModulePojo> registered = new ArrayList<>();
    private String lastVersion;

    public PFJSModule() {
    }

    /** Registers the modules of a config version (once per version). */
    public synchronized void processOrangeConfig(String config, boolean fromCache, String version) {
        // The method is synchronized so two versions' unregister and register steps never
        // interleave. A repeated version is skipped. A null version is never skipped, and storing
        // it means the next null is processed again too.
        if (version != null && version.equals(lastVersion)) {
            return;
        }
        List<JSModulePojo> modules;
        try {
            modules = TextUtils.isEmpty(config) ? new ArrayList<JSModulePojo>() : JSON.parseArray(config, JSModulePojo.class);
        } catch (Throwable t) {
            PFLogger.ThreadLogger.logError("jsmodule config parse failed, version " + version);
            return;
        }
        if (modules == null) {
            modules = new ArrayList<>();
        }
        // All old modules are unregistered before the new set is registered, so a module kept
        // across versions is registered afresh.
        for (JSModulePojo old : registered) {
            JSModuleRegistry.unregisterJSModule(old);
        }
        registered.clear();
        for (JSModulePojo pojo : modules) {
            // Only modules with a key that the registry accepted are tracked, since this list
            // drives the next unregistering.
            if (pojo != null && !TextUtils.isEmpty(pojo.getKey()) && JSModuleRegistry.registerJSModule(pojo)) {
                registered.add(pojo);
            }
        }
        lastVersion = version;
    }

    /** Hears jsmodule config changes and processes them on the prefetch task thread. */
    public static class JSModuleListener implements ConfigMarker {
        public final PFJSModule module;

        public JSModuleListener() {
            this(new PFJSModule());
        }

        public JSModuleListener(PFJSModule module) {
            this.module = module;
        }

        public void onConfigChanged(String config, String version, boolean fromCache) {
            // Parsing and registering run on the default task executor, not on the config
            // callback's thread.
            TaskScheduler.executeDefault(new OrangeConfigTask(this, config, fromCache, version));
        }
    }
}
