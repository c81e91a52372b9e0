/*
 * Callback that receives a raw HashMap of parameters through onParams.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;

public interface ParamsCallback {
    void onParams(HashMap hashMap);
}
