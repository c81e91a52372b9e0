/*
 * Runs on each 50 ms schedule of DXSignalCenter: it calls tick on every live entry in the three
 * weak-reference lists in order and prunes entries whose referent has been collected.
 */
package com.taobao.android.dinamicx.notification;

import com.alvavia.android.login.LoginUtils;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;

import java.lang.ref.WeakReference;

final class ListenerPollTask implements Runnable {
   final DXSignalCenter signalCenter;

   ListenerPollTask(DXSignalCenter signalCenter) {
      this.signalCenter = signalCenter;
   }

   @Override
   public final void run() {
      try {
         // 这里 3 个循环，已被 gc 回收的弱引用直接移除，移除后下标不前进
         int index;
         for (index = 0; index < this.signalCenter.notificationCenters.size(); ) {
            DXSignalCenter.Tickable tickable = (DXSignalCenter.Tickable) ((WeakReference) this.signalCenter.notificationCenters.get(index)).get();
            if (tickable != null) {
               tickable.tick();
               index++;
            } else {
               this.signalCenter.notificationCenters.remove(index);
            }
         }
         for (index = 0; index < this.signalCenter.controlEventCenters.size(); ) {
            DXSignalCenter.Tickable tickable = (DXSignalCenter.Tickable) ((WeakReference) this.signalCenter.controlEventCenters.get(index)).get();
            if (tickable != null) {
               tickable.tick();
               index++;
            } else {
               this.signalCenter.controlEventCenters.remove(index);
            }
         }

         for (index = 0; index < this.signalCenter.otherObservers.size(); ) {
            DXSignalCenter.Tickable tickable = (DXSignalCenter.Tickable) ((WeakReference) this.signalCenter.otherObservers.get(index)).get();
            if (tickable != null) {
               tickable.tick();
               index++;
            } else {
               this.signalCenter.otherObservers.remove(index);
            }
         }

      } catch (Throwable e) {
         // 避免崩溃时频繁上报
         if (this.signalCenter.errorCount < 10) {
            DXError dxError = new DXError("dinamicx");
            DXError.DXErrorInfo signalExceptionInfo = new DXError.DXErrorInfo("Signal", "Signal_Exception", 110001);
            signalExceptionInfo.reason = LoginUtils.getStackTrace(e);
            dxError.dxErrorInfoList.add(signalExceptionInfo);
            DXAppMonitor.reportDXError(dxError, false);
            this.signalCenter.errorCount++;
         }
      }
   }
}
