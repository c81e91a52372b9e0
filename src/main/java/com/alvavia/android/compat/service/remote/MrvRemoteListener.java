/*
 * Callback pair that tells a caller whether a remote call succeeded or failed.
 */
package com.alvavia.android.compat.service.remote;

public interface MrvRemoteListener {
  void onSuccess();

  void onError();  
}
