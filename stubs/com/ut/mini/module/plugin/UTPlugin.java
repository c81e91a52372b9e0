// Stand-in for the UT analytics SDK's UTPlugin: sees each recorded hit whose event id it asks for.
package com.ut.mini.module.plugin;

import java.util.Map;

public class UTPlugin {

    public String getPluginName() {
        return getClass().getName();
    }

    /** The event ids this plugin is given; null means all. */
    public int[] getAttentionEventIds() {
        return null;
    }

    /** Returns properties to add to the hit, or null. */
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        return null;
    }
}
