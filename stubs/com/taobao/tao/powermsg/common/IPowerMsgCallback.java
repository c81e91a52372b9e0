// Stand-in for the PowerMsg result callback (com.taobao.tao.powermsg.common.IPowerMsgCallback): code 1000 is
// success.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public interface IPowerMsgCallback {
    void onResult(int code, Map<String, Object> data, Object... args);
}
