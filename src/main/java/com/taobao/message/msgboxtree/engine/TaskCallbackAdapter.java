/*
 * FinishOnceCallback subclass whose overrides each forward to the superclass, so the wrapped
 * callback receives events under the same rule: a single terminal event, with no data after it.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

class TaskCallbackAdapter<T> extends FinishOnceCallback<T> {

  TaskCallbackAdapter(final String handler, final int from, final int to, final Task task,
                      final TaskCallback callback) {
    super(callback);
  }

  @Override public void onFailure(final Object data, final String code, final String error) {
    super.onFailure(data, code, error);
  }

  @Override public void onData(final T data, final DataInfo dataInfo) {
    super.onData(data, dataInfo);
  }

  @Override public void onCompleted() {
    super.onCompleted();
  }
}
