// Stand-in for PopLayer's trigger service base (com.alibaba.poplayer.trigger.BaseTriggerService): holds the
// config manager that reloads PopLayer's config items.
package com.alibaba.poplayer.trigger;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public abstract class BaseTriggerService {
    public final ConfigMgr mConfigMgr = new ConfigMgr();

    /** Reloads config items through PopLayer. */
    public static class ConfigMgr {
        public final ObserverManager mConfigObserverManager = new ObserverManager();
        public final IncrementalManager mConfigIncrementalManager = new IncrementalManager();

        /** The config key the observed config set is read under (PopLayer.CONFIG_KEY). */
        public String getObserverConfigSetKey() {
            return PopLayer.CONFIG_KEY;
        }

        public void refreshConfigs() {
            PopLayer p = PopLayer.getReference();
            if (p != null) {
                p.updateCacheConfigAsync(0, "");
            }
        }
    }

    /** Observed config: i() reads it again. */
    public static class ObserverManager {
        public void i(Context context, String version) {
            PopLayer p = PopLayer.getReference();
            if (p != null) {
                p.updateCacheConfigAsync(0, version);
            }
        }
    }

    /** Incremental config: nothing is kept apart from PopLayer's items here. */
    public static class IncrementalManager {
        public void clearIncrementalConfigs() {
        }
    }
}
