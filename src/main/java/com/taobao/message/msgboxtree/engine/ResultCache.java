package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

/**
 * 处理结果缓存
 */
public interface ResultCache {
  /**
   * 记录处理结果
   */
  void putValue(Code code, String handlerName, Boolean value);

  /**
   * 获取缓存中的处理结果
   */
  Object getValue(String handlerName, Code code);
}
