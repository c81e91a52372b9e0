/*
 * Workflow step that preloads disk-cached code into the manager's memory cache. It runs only when
 * three conditions hold: PhaManager's ResCache has a console, the remote flag
 * weex_async/pre_disk_cache reads "true" (its default), and keyMap is non-empty.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import android.text.TextUtils;

import com.alibaba.poplayerconsole.lib.a_2;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.utils.WorkFlow;

import java.util.Iterator;
import java.util.Map;

final class PreDiskCacheTask implements WorkFlow.WorkFlowCall {

    final ResCacheManager manager;

    @Override
    public final Object call(Object o) {
        Void nil = (Void) o;
        PageCacheConfig.getInstance().getClass();
        a_2 console = (PhaManager.getInstance().getResCache() != null ?
                PhaManager.getInstance().getResCache().getConsole() : null);
        String val = "pre_disk_cache";
        if (console != null
                && "true".equals(RemoteConfigSys.getInstance().getString("weex_async", val, "true"))
                && manager.keyMap != null && manager.keyMap.size() > 0) {
            Iterator<Map.Entry<String, String>> it = manager.keyMap.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String,String> entry = it.next();
                // Map values are the MD5 keys under which saveInfoToDisk stored code. The map keys
                // are directory strings and are not used here.
                String key = entry.getValue();
                String diskCache = manager.lookupDiskKey(key);
                if (!TextUtils.isEmpty(diskCache)) {
                    // The new Info has no path, so its key stays the disk key. putInMemory keeps
                    // any entry already cached under that key.
                    Package.Info info = new Package.Info();
                    info.code = diskCache;
                    info.bytes = diskCache.getBytes();
                    info.key = key;
                    manager.putInMemory(info);
                }
            }
        }
        return null;
    }

    PreDiskCacheTask(final ResCacheManager manager) {
        this.manager = manager;
    }
}
