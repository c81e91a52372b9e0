/*
 * Lists the config keys that BehaviXSwitchStore.saveSwitchConfigs copies into preferences, writing
 * "" for any key the incoming map lacks.
 */
package com.taobao.android.behavix.behavixswitch;

import java.util.HashSet;
import java.util.Set;

public final class SwitchConstantKey {
    static final Set<String> keys = new HashSet<String>(){{
        add("behavior_switch");
        add("ut_config");
        add("enable_db_clean");
        add("bizArgsConfig");
        add("bizArgsSplitConfig");
        add("abtest_ids");
    }};
}
