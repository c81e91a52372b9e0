// Stand-in for PopLayer's layer-manager adapter (com.alibaba.poplayer.layermanager.b_2, obfuscated name kept):
// the layer manager's config source.
package com.alibaba.poplayer.layermanager;

public interface b_2 {
    String getConfig4(String key);
}
