/*
 * Two-level map from node code to handler name to a Boolean result; both levels are created lazily
 * on first put, and each ChainContext owns its own instance.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

import java.util.HashMap;
import java.util.Map;

final class ResultCacheImpl implements ResultCache {
  private HashMap<Code, Map<String, Boolean>> values;

  @Override
  public final void putValue(Code code, String handlerName, Boolean value) {
    if (values == null) {
      values = new HashMap<>(4);
    }
    Map<String, Boolean> fieldValues = values.get(code);
    if (fieldValues == null) {
      fieldValues = new HashMap<>(4);
      values.put(code, fieldValues);
    }
    fieldValues.put(handlerName, value);
  }

  @Override
  public final Object getValue(String handlerName, Code code) {
    // Before any put, and for an unknown code or handler name, the lookup returns null.
    if (values == null) {
      return null;
    }
    Map<String, Boolean> fieldValues = values.get(code);
    if (fieldValues == null) {
      return null;
    }
    return fieldValues.get(handlerName);
  }
}
