/*
 * Lazily created singleton that owns one LazExternalDelegate, acts as its callback and forwards
 * registration and schema URL calls to it. Its onTimeout releases the delegate only while a URL is
 * set.
 */
package com.zalnotra.android.external;

import android.app.Application;

import androidx.annotation.NonNull;

public class LazExternalEvoke implements ILazExternal.ExternalCallback {

  private LazExternalDelegate delegate;
  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile LazExternalEvoke instance;

  public final void onTimeout() {
    if(delegate.hasSchemaUrl()){
      delegate.release();
    }
  }

  public static LazExternalEvoke getInstance() {
    if (instance == null) {
      synchronized (LazExternalEvoke.class) {
        if (instance == null) {
          instance = new LazExternalEvoke();
        }
      }
    }
    return instance;
  }

  /**
   * Building the delegate starts its 20 second timer, so the timer counts from the first
   * getInstance call.
   */
  private LazExternalEvoke(){
    delegate = new LazExternalDelegate(this);
  }

  public final void register(@NonNull Application application){
    delegate.registerLifeCycle(application);
  }

  public String getSchemaUrl() {
    return delegate.getSchemaUrl();
  }

  public void setSchemaUrl(String schemaUrl) {
    delegate.setSchemaUrl(schemaUrl);
  }
}
