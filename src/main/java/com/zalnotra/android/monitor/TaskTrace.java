/*
 * Decides once per process whether method tracing is on and caches the answer. The decision uses a
 * marker file under /data/local/tmp and, on Android M and later, also a check on the Application.
 */
package com.zalnotra.android.monitor;

import android.app.Application;
import android.os.Build;

import androidx.appcompat.widget.v_2;

import java.io.File;

/**
 * A util to control whether to enable debug tracing methods
 */
public final class TaskTrace {
  private static boolean enabled;

  private static boolean checked;

  private static Application application;

  public static boolean isEnabled(){
    // checked is set before the check runs, so a call made before setApplication fixes the result
    // at false for good.
    if(!checked){
      checked = true;
      if(application != null) {
        // 如果检测到本地设置/data/local/tmp/.lazada_task_trace文件，则开启
        File f = new File("/data/local/tmp/", ".lazada_task_trace");
        boolean exists = f.exists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && exists) {
          enabled = v_2.a(application) != 0 ? false : true;
        } else {
          enabled = exists;
        }
      } else {
        enabled = false;
      }
    }
    return enabled;
  }

  public static void setApplication(Application application) {
    TaskTrace.application = application;
  }
}
