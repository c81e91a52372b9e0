/*
 * Wraps a callback so that only the first terminal event, onFailure or onCompleted, reaches the
 * delegate, and onData passes through only until then. A later call is dropped, or throws a
 * RuntimeException when the check at its start holds.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

/**
 * 确保结束回调只被调用一次
 */
public class FinishOnceCallback<T> implements TaskCallback<T> {
  private TaskCallback delegate;
  /**
   * Volatile, so a finish recorded on one thread is seen by calls arriving on others.
   */
  private volatile boolean finished = false;

  public FinishOnceCallback(TaskCallback delegate) {
    this.delegate = delegate;
  }

  @Override public void onFailure(Object data, String errCode, String error) {
    if (finished) {
      if (com.alibaba.motu.tbrest.utils.e_2.v()) {
        throw new RuntimeException("finish!!!");
      }
      return;
    }
    finished = true;
    if (delegate != null) {
      delegate.onFailure(data, errCode, error);
    }
  }

  /**
   * Does not set finished, so any number of data events can come before the single terminal one;
   * with a null delegate, events are swallowed but finishing is still tracked.
   */
  @Override public void onData(T data, DataInfo dataInfo) {
    if (finished) {
      if (com.alibaba.motu.tbrest.utils.e_2.v()) {
        throw new RuntimeException("finish!!! onData");
      }
      return;
    }
    if (delegate != null) {
      delegate.onData(data, dataInfo);
    }
  }

  @Override public void onCompleted() {
    if (finished) {
      if (com.alibaba.motu.tbrest.utils.e_2.v()) {
        throw new RuntimeException("finish!!!");
      }
      return;
    }
    finished = true;
    if (delegate != null) {
      delegate.onCompleted();
    }
  }

  public final TaskCallback<T> getDelegate() {
    return delegate;
  }
}
