// Stand-in for the UT analytics SDK's UTPluginMgr: the registered plugins, given each hit
// UTTracker records.
package com.ut.mini.module.plugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTPluginMgr {

    private static final UTPluginMgr INSTANCE = new UTPluginMgr();

    private final List<UTPlugin> mPlugins = new CopyOnWriteArrayList<>();

    public static UTPluginMgr getInstance() {
        return INSTANCE;
    }

    public void registerPlugin(UTPlugin plugin) {
        if (plugin != null && !mPlugins.contains(plugin)) {
            mPlugins.add(plugin);
        }
    }

    public void unregisterPlugin(UTPlugin plugin) {
        mPlugins.remove(plugin);
    }

    /** Gives the hit to each plugin that asks for its event id; returns what they add, or null. */
    public Map<String, String> dispatch(String pageName, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        Map<String, String> added = null;
        for (UTPlugin plugin : mPlugins) {
            if (!wants(plugin, eventId)) {
                continue;
            }
            Map<String, String> extra = plugin.onEventDispatch(pageName, eventId, arg1, arg2, arg3,
                    new HashMap<>(args));
            if (extra != null) {
                if (added == null) {
                    added = new HashMap<>();
                }
                added.putAll(extra);
            }
        }
        return added;
    }

    private static boolean wants(UTPlugin plugin, int eventId) {
        int[] ids = plugin.getAttentionEventIds();
        if (ids == null) {
            return true;
        }
        for (int id : ids) {
            if (id == eventId) {
                return true;
            }
        }
        return false;
    }
}
