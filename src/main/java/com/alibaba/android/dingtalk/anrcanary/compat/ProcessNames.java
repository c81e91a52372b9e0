/*
 * Finds and caches the current process name and a short suffix built from it. getProcessName tries
 * three sources in turn: ActivityThread.currentProcessName through reflection, then the
 * running-process entry whose pid matches, then the first line of /proc/<pid>/cmdline.
 * getProcessSuffix takes the text after the colon; FallbackFiles uses it to keep mark files apart
 * per process.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("PrivateApi")
public final class ProcessNames {
  private static String processSuffix;

  public static String getProcessName(Context context) {
    // Only a non-empty name is reused; when every source fails, the empty result is not cached, so
    // each call repeats the lookup.
    if (!TextUtils.isEmpty(ProcessNames.processName)) {
      return ProcessNames.processName;
    }

    try {
      final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
      final Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
      method.setAccessible(true);
      processName = (String) method.invoke(null);
    } catch (Throwable ignored) {
      processName = null;
    }

    // Reached when reflection throws or returns an empty name; the ActivityManager lookup needs a
    // non-null context.
    if (TextUtils.isEmpty(processName)) {
      String realProName = null;
      if (context != null) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
          try {
            final int pid = android.os.Process.myPid();
            final List<ActivityManager.RunningAppProcessInfo> run = am.getRunningAppProcesses();
            if (run != null) {
              for (final ActivityManager.RunningAppProcessInfo pi : run) {
                if (pi == null) {
                  continue;
                }
                if (pi.pid == pid) {
                  realProName = pi.processName;
                  break;
                }
              }
            }
          } catch (Throwable ignored) {
          }
        }
      }

      ProcessNames.processName = realProName;

      if (TextUtils.isEmpty(ProcessNames.processName)) {
        BufferedReader reader = null;
        String cmdlineName = null;
        try {
          final int pid = android.os.Process.myPid();
          // The cmdline file ends its arguments with NUL bytes; trim removes every char up to
          // U+0020, so trailing NULs go along with whitespace.
          reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
          final String cmdline = reader.readLine();

          if (!TextUtils.isEmpty(cmdline)) {
            cmdlineName = cmdline.trim();
          } else {
            cmdlineName = cmdline;
          }
        } catch (Throwable t) {
        } finally {
          if (reader != null) {
            try {
              reader.close();
            } catch (Throwable ignored) {
            }
          }
        }
        ProcessNames.processName = cmdlineName;
      }
    }

    if (ProcessNames.processName == null) {
      processName = "";
    }
    return ProcessNames.processName;
  }


  public static String getProcessSuffix(Context context) {
    if (!TextUtils.isEmpty(ProcessNames.processSuffix)) {
      return ProcessNames.processSuffix;
    }

    String processSuffix = "MAIN";
    String processName = ProcessNames.getProcessName(context);
    if (!TextUtils.isEmpty(processName)) {
      // Only exactly two parts give a suffix: "com.example:push" yields "push", while a name with
      // no colon or with two colons yields "MAIN".
      String[] parts = processName.split(":");
      if (parts.length == 2) {
        processSuffix = parts[1];
      }
    }

    return ProcessNames.processSuffix = processSuffix;
  }

  private static String processName;

}
