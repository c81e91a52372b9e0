/*
 * Implements an expression function that copies the keys of every JSONObject argument, in argument
 * order, into one new JSONObject, so a key found in several arguments ends with the value from the
 * last of them. Arguments that are not JSONObjects are skipped. No arguments yields null, and any
 * throwable during the merge is reported as a data parser exception and also yields null.
 */
package com.zalnotra.android.chameleon.expression;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.a_2;

import java.util.Set;

public final class MergeJsonObjectsFunction extends a_2 {
  /**
   * 简单的合并JsonObject
   */
  @Override
  public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
    if (args == null || args.length == 0) {
      return null;
    }
    try {
      JSONObject dest = new JSONObject();
      for (int i = 0; i < args.length; i++) {
        Object srcJsonObject = args[i];
        if (srcJsonObject instanceof JSONObject) {
          JSONObject srcJson= (JSONObject)srcJsonObject;
          Set<String> fields = srcJson.keySet();
          if (!CollectionUtils2.isEmpty(fields)) {
            for (String key : fields) {
              // A later argument overwrites an earlier one: merging {a:1,b:2} then {a:3} gives
              // {a:3,b:2}.
              dest.put(key, srcJson.get(key));
            }
          }
        }
      }
      return dest;
    } catch (Throwable e) {
      DisplayTypeMonitor.commitDataParserException(e.toString());
      return null;
    }
  }

}
