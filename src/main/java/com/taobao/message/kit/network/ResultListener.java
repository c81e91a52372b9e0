/*
 * Deprecated result callback that takes an int code and a result map.
 */
package com.taobao.message.kit.network;

import java.util.Map;

@Deprecated
public interface ResultListener {
    void onResult(int i, Map<String, Object> map);
}
