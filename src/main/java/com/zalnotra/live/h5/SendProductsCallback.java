/*
 * Relays the outcome of the PowerMsgService list send started by sendProducts back to JavaScript.
 * It packs the result code, the result map and any extra objects into one map.
 */
package com.zalnotra.live.h5;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public final class SendProductsCallback
  implements IPowerMsgCallback
{
  public static volatile IpChange i$c;
  final JSCallback callback;
  
  SendProductsCallback(JSCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void onResult(int code, Map<String, Object> map, Object... objects)
  {
    IpChange ipChange = i$c;
    if ((ipChange != null) && (B.a(ipChange, 39161)))
    {
      ipChange.b(39161, new Object[] { this, Integer.valueOf(code), map, objects });
      return;
    }
    // The callback receives the keys result, map and objects. The code is boxed, the map and the
    // varargs array are stored as given, and nothing is sent when callback is null.
    Map<String, Object> result = new HashMap<>();
    result.put("result", Integer.valueOf(code));
    result.put("map", map);
    result.put("objects", objects);
    if (callback != null) {
      callback.invoke(result);
    }
  }
}
