/*
 * Turns a message queue name and a series of sampled stacks into a short display name for where a
 * stall happened. The fakeIdle queue is named after the broadcast receiver found in the middle
 * sample, falling back to the top activity. UI handler queues map straight to the top activity.
 * Framework binder handler queues are named after the class of the first lifecycle callback found,
 * searching samples from the middle outward. Any other queue, or a search that finds nothing,
 * yields an empty string. The three name lists are filled once in the static block and only read
 * afterwards.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;

import java.util.ArrayList;
import java.util.List;

public final class ANRReasonResolver {
  /**
   * Method names treated as component lifecycle callbacks; getKeyClassName matches them exactly.
   */
  private static final ArrayList<String> lifecycleMethodNames = new ArrayList<String>();
  /**
   * Handler class fragments whose queues are attributed to the top activity, matched as substrings
   * of the queue name.
   */
  private static final ArrayList<String> handlerClassNames;
  /**
   * Handler class fragments whose queues are attributed through lifecycle frames in the stack
   * samples.
   */
  private static final ArrayList<String> binderHandlerClassNames;

  static {
    ReasonLogUtils.addFourStrings(
        lifecycleMethodNames,
        "onCreate",
        "onStart",
        "onRestart",
        "onResume");
    ReasonLogUtils.addFourStrings(lifecycleMethodNames,
        "onNewIntent",
        "onPause",
        "onStop",
        "onDestroy");
    ReasonLogUtils.addFourStrings(lifecycleMethodNames,
        "onStartCommand",
        "onBind",
        "onUnbind",
        "onRebind");
    lifecycleMethodNames.add("onServiceConnected");
    lifecycleMethodNames.add("onServiceDisconnected");
    lifecycleMethodNames.add("onBindingDied");
    lifecycleMethodNames.add("onReceive");

    handlerClassNames = new ArrayList<String>();
    ReasonLogUtils.addFourStrings(
        handlerClassNames,
        "Choreographer$FrameHandler",
        "ViewRootImpl$ViewRootHandler",
        "SurfaceTexture$1",
        "Toast$TN$1");
    handlerClassNames.add("FragmentActivity$1");
    handlerClassNames.add("AccessibilityInteractionController$PrivateHandler");
    handlerClassNames.add("IInputConnectionWrapper$MyHandler");

    binderHandlerClassNames = new ArrayList<String>();
    binderHandlerClassNames.add("ActivityThread$H");
    binderHandlerClassNames.add("LocalBroadcastManager$1");
  }

  /**
   * 部分Handler, 直接返回当前页面
   *
   * 部分Handler, 能匹配上了生命周期才显示
   *
   * 其余Handler不需要显示, 返回空串
   */
  public static String resolveReasonName(String queueName, List<StackTraceInfo> stackInfos) {
    if (TextUtils.isEmpty(queueName)) {
      return "";
    }
    boolean fakeIdle = "fakeIdle".equals(queueName);
    if (fakeIdle) {
      StackTraceInfo stackTraceInfo;
      if (ACUtils.isCollectionEmpty(stackInfos)) {
        stackTraceInfo = null;
      } else {
        // Middle sample: 5 samples give index 2, and 4 samples also give index 2.
        int middleIndex = stackInfos.size() / 2;
        stackTraceInfo = stackInfos.get(middleIndex);
      }
      AnnotatedStackTraceElement[] stackTraceElements;
      String receiverClassName = "";
      boolean dispatcher = false;
      if (stackTraceInfo != null) {
        stackTraceElements = stackTraceInfo.getStackTraceElements();
        if (!ACUtils.isArrayEmpty(stackTraceElements)) {
          // Walks from the last element toward index 0. Once any frame's class contains
          // ReceiverDispatcher the flag stays set, and the next onReceive frame at or past that
          // point supplies the name.
          int len = stackTraceElements.length;
          for (int i = 0; i < len; i++) {
            AnnotatedStackTraceElement symbol = stackTraceElements[len - 1 - i];
            if (null == symbol) {
              continue;
            }
            StackTraceElement stackTraceElement = symbol.getStackTraceElement();
            if (null == stackTraceElement) {
              continue;
            }
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className)
                && className.contains("ReceiverDispatcher")) {
              dispatcher = true;
            }
            // 找到onReceive时，返回其所在类的简单类名
            if (dispatcher && "onReceive".equals(stackTraceElement.getMethodName())) {
              if (TextUtils.isEmpty(className)) {
                break;
              }
              // Takes the simple name after the last dot, so a.b.MyReceiver gives MyReceiver; a
              // name without dots is used whole.
              int splitIndex = className.lastIndexOf('.');
              if (splitIndex < 0) {
                receiverClassName = className;
                break;
              }
              receiverClassName = className.substring(splitIndex + 1);
              break;
            }
          }
        }
      }
      // When no receiver is found, falls back to the top activity's simple name, which may itself
      // be empty.
      if (TextUtils.isEmpty(receiverClassName)) {
        return getTopActivityName();
      }
      return receiverClassName;
    }
    boolean handlerPart = false;
    for (String handlerClass : handlerClassNames) {
      if (queueName.contains(handlerClass)) {
        handlerPart = true;
        break;
      }
    }
    if (handlerPart) {
      return getTopActivityName();
    }
    boolean matched = false;
    for (String handlerClass : binderHandlerClassNames) {
      if (queueName.contains(handlerClass)) {
        matched = true;
        break;
      }
    }
    // Searches samples in middle-out order. With 5 samples the indices are 2, then 1 and 3, then 0
    // and 4, and the first sample with a lifecycle frame wins.
    if (matched && !ACUtils.isCollectionEmpty(stackInfos)) {
      int middleIndex = stackInfos.size() / 2;
      AnnotatedStackTraceElement[] stackTraceElements;
      String keyClassName;
      for (int i = 0; i <= middleIndex; i++) {
        stackTraceElements = getStackElementsAt(middleIndex - i, stackInfos);
        if (null != stackTraceElements) {
          keyClassName = getKeyClassName(stackTraceElements);
          if (!TextUtils.isEmpty(keyClassName)) {
            return keyClassName;
          }
        }
        // Skips the second probe when i is 0, so the middle sample is checked once. With an even
        // size the last upward probe runs past the list, and getStackElementsAt answers it with
        // null.
        if (i + middleIndex != middleIndex - i) {
          stackTraceElements = getStackElementsAt(middleIndex + i, stackInfos);
          if (null != stackTraceElements) {
            keyClassName = getKeyClassName(stackTraceElements);
            if (!TextUtils.isEmpty(keyClassName)) {
              return keyClassName;
            }
          }
        }
      }
    }
    return "";
  }

  /**
   * Simple class name of the top activity found among the app's window views. Empty when there is
   * no application context or no activity.
   */
  private static String getTopActivityName() {
    int noValue = SystemInfoUtils.NO_VALUE;
    Activity activity;
    Context application = ACUtils.getApplicationContext();
    if (null == application) {
      activity = null;
    } else {
      activity = SystemInfoUtils.findTopActivity(SystemInfoUtils.getWindowViews(application));
    }
    return null == activity ? "" : activity.getClass().getSimpleName();
  }

  @VisibleForTesting
  static String getKeyClassName(AnnotatedStackTraceElement[] stackTraceElements) {
    if (ACUtils.isArrayEmpty(stackTraceElements)) {
      return "";
    }
    int len = stackTraceElements.length;
    for (int i = 0; i < len; i++) {
      AnnotatedStackTraceElement symbol = stackTraceElements[len - 1 - i];
      if (null == symbol) {
        continue;
      }
      StackTraceElement stackTraceElement = symbol.getStackTraceElement();
      if (null == stackTraceElement) {
        continue;
      }
      String methodName = stackTraceElement.getMethodName();
      if (!lifecycleMethodNames.contains(methodName)) {
        continue;
      }
      String className = stackTraceElement.getClassName();
      if (TextUtils.isEmpty(className)) {
        return "";
      }
      int splitIndex = className.lastIndexOf('.');
      if (splitIndex < 0) {
        return className;
      }
      return className.substring(splitIndex + 1);
    }
    return "";
  }

  /**
   * Returns null for an empty list, an index outside 0 to size-1, or a null entry, so the
   * middle-out search can probe past either end.
   */
  private static AnnotatedStackTraceElement[] getStackElementsAt(int i, List<StackTraceInfo> stackInfos) {
    AnnotatedStackTraceElement[] stackTraceElements;
    if (ACUtils.isCollectionEmpty(stackInfos)) {
      return null;
    }
    int size = stackInfos.size();
    if (i < 0 || i >= size) {
      return null;
    }
    StackTraceInfo stackTraceInfo = stackInfos.get(i);
    if (null == stackTraceInfo) {
      return null;
    }
    stackTraceElements = stackTraceInfo.getStackTraceElements();
    return stackTraceElements;
  }
}
