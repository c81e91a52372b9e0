/*
 * Callback that reports either JSON data on success or a message code on error.
 */
package com.zalnotra.android.rocket.pha.core;

public interface IDataCallback<T> {
  void onSuccess(String jsonData);

  void onError(String messageCode);
}
