/*
 * Keeps a schema URL for a limited time, then clears it along with its own timer thread and
 * lifecycle hook. This happens when the time runs out or when an activity outside a fixed set is
 * paused. Construction starts a HandlerThread and posts one timeout message 20 seconds ahead.
 * registerLifeCycle hooks the Application so that onActivityPaused is called. Both the timer and a
 * qualifying pause call onTimeout on the callback, which calls release here only while a URL is
 * set.
 */
package com.zalnotra.android.external;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazExternalDelegate  implements ILazExternal, Handler.Callback, Application.ActivityLifecycleCallbacks {
  private boolean registered = false;
  private String schemaUrl;
  private ExternalCallback callback;

  private Application application;
  private Handler timeoutHandler;
  private HandlerThread timeoutThread;
  /**
   * Delay of the timeout message in ms, i.e. 20 seconds.
   */
  private final static long TIME_OUT = 20000;
  private static final int TIME_OUT_MSG = 10;

  /**
   * The timer starts here, so the 20 second window counts from construction, not from setSchemaUrl
   * or registration.
   */
  public LazExternalDelegate(ExternalCallback callback) {
    this.callback = callback;
    if(timeoutThread == null){
      timeoutThread = new HandlerThread("timeout_thread");
      timeoutThread.start();
      timeoutHandler = new Handler(timeoutThread.getLooper(),this);
      timeoutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG,TIME_OUT);
    }
  }

  /**
   * Null and empty strings both count as no URL; this gates the pause check and onTimeout.
   */
  public final boolean hasSchemaUrl(){
    return !TextUtils.isEmpty(schemaUrl);
  }

  public final void registerLifeCycle(Application application){
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e( "LazExternalDelegate","lazExternal: registerLifeCycle:"+application);
    // Only the first call takes effect; a null application marks the delegate registered without
    // hooking any callbacks.
    if(!registered){
      registered = true;
      this.application = application;
      if(application != null){
        application.registerActivityLifecycleCallbacks(this);
      }
    }
  }

  public final void release(){
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e( "LazExternalDelegate","lazExternal: releaseTrack");
    // registered is reset only when an application was stored. quitSafely drops delayed messages
    // that are not yet due, and removing all messages clears the pending timeout.
    if(application != null){
      application.unregisterActivityLifecycleCallbacks(this);
      registered = false;
      application = null;
    }
    if(timeoutThread != null){
      timeoutThread.quitSafely();
      timeoutThread = null;
    }
    if(timeoutHandler != null){
      timeoutHandler.removeCallbacksAndMessages(null);
      timeoutHandler = null;
    }
    schemaUrl = null;
  }

  @Override
  public void setSchemaUrl(String schemaUrl) {
    this.schemaUrl = schemaUrl;
  }

  @Override
  public String getSchemaUrl() {
    return schemaUrl;
  }

  @Override
  public final boolean handleMessage(@NonNull Message message) {
    // Runs on timeout_thread, so onTimeout and release run there too; returning false still lets
    // the handler's own handleMessage run. The cast below requires callback to be a
    // LazExternalEvoke.
    if(message.what == TIME_OUT_MSG){
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e( "LazExternalDelegate","lazExternal: TIME_OUT_MSG");
      if(callback != null){
        ((LazExternalEvoke)callback).onTimeout();
      }
    }
    return false;
  }

  @Override
  public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

  }

  @Override
  public final void onActivityStarted(@NonNull Activity activity) {

  }

  @Override
  public final void onActivityResumed(@NonNull Activity activity) {

  }

  @Override
  public final void onActivityPaused(@NonNull Activity activity) {
    // With no URL there is nothing to end, so pauses are ignored.
    if(!hasSchemaUrl()){
      return;
    }
    try{

      String cls = activity.getClass().getSimpleName();
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e( "LazExternalDelegate","lazExternal: onActivityStopped:"+cls);
      // Pausing any activity whose simple class name is not one of these three ends tracking at
      // once through the same onTimeout path as the timer; exceptions are swallowed so they do not
      // reach the caller.
      if(!"MainTabActivity".equals(cls) && !"EnterActivity".equals(cls) && !"IntroActivity".equals(cls)){
        if(callback != null){
          ((LazExternalEvoke)callback).onTimeout();
        }
      }
    }catch (Exception e){

    }
  }

  @Override
  public final void onActivityStopped(@NonNull Activity activity) {

  }

  @Override
  public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

  }

  @Override
  public final void onActivityDestroyed(@NonNull Activity activity) {

  }
}
