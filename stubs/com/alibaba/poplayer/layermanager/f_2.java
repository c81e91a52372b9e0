// Stand-in for PopLayer's layer manager (com.alibaba.poplayer.layermanager.f_2, obfuscated name kept):
// d() is its config holder, f() re-reads the layer config (asks PopLayer to reload its config items).
package com.alibaba.poplayer.layermanager;

import com.alibaba.poplayer.PopLayer;

public class f_2 {
    private final Config config = new Config();

    public Config d() {
        return config;
    }

    /** The layer manager's config. */
    public static class Config {
        public void f() {
            PopLayer p = PopLayer.getReference();
            if (p != null) {
                p.updateCacheConfigAsync(0, "");
            }
        }
    }
}
