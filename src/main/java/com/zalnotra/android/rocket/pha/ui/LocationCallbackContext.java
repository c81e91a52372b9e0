/*
 * Adapts bridge callbacks to an IDataCallback so a location result can be forwarded: i passes the
 * event's string result to onSuccess, and d passes it to onError.
 */
package com.zalnotra.android.rocket.pha.ui;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;

import com.zalnotra.android.rocket.pha.core.IDataCallback;

final class LocationCallbackContext extends WVCallBackContext {

  final IDataCallback callback;

  LocationCallbackContext(IDataCallback callback) {
    super();
    this.callback = callback;
  }

  @Override
  public final void i(m_2 event) {
    event.h();
    String result = event.i();
    callback.onSuccess(result);
  }

  @Override
  public final void d(m_2 event) {
    String result = event.i();
    callback.onError(result);
  }
}
