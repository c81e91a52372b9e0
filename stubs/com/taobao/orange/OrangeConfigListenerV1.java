// Stand-in for the Orange remote-config SDK's OrangeConfigListenerV1: told the namespace loaded or
// changed and whether that happened at once (not from the cache).
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean isImmediately);
}
