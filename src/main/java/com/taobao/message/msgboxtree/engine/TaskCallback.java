/*
 * Receives a task's results as data events and terminal events; FinishOnceCallback lets through
 * only the first terminal one.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

public interface TaskCallback<T> {

  /**
   * 错误回调
   */
  void onFailure(final Object data, final String errCode, final String error);

  /**
   * 单条数据回调
   */
  void onData(final T data, final DataInfo dataInfo);

  /**
   * 完成回调
   */
  void onCompleted();

}
