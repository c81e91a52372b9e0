// Stand-in for the Orange remote-config SDK's listener that its callers name g_2: told the
// namespace loaded or changed and whether it came from the cache.
package com.taobao.orange;

public interface g_2 {

    void onConfigUpdate(String namespace, boolean fromCache);
}
