/*
 * Delivers one flushed DXNotificationResult on the thread DXThreadManager.post uses, first to the
 * center's primary listener and then to each entry in its listeners list.
 */
package com.taobao.android.dinamicx.notification;

import com.alvavia.android.login.LoginUtils;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;

final class NotificationDispatchTask implements Runnable {
   final DXNotificationCenter center;
   final DXNotificationResult result;

   NotificationDispatchTask(DXNotificationCenter center, DXNotificationResult result) {
      this.center = center;
      this.result = result;
   }

   @Override
   public final void run() {
      // The listener is read when the task runs, not when it was posted; if it is null, nobody,
      // extra listeners included, gets the result.
      DXNotificationListener mainListener = this.center.listener;
      if (mainListener != null) {
         mainListener.onNotificationListener(this.result);
         // The primary call sits outside the try, so its exceptions propagate. An extra listener
         // that throws is reported with code 110002 and stops delivery to the ones after it.
         try {
            if (this.center.listeners != null && this.center.listeners.size() > 0) {
               for (int index = 0; index < this.center.listeners.size(); index++) {
                  DXNotificationListener listener = (DXNotificationListener) this.center.listeners.get(index);
                  listener.onNotificationListener(this.result);
               }
            }
         } catch (Throwable e) {
            DXAppMonitor.reportError(
                    "DinamicX",
                    null,
                    "Signal",
                    "Signal_Exception",
                    110002,
                    LoginUtils.getStackTrace(e));
         }
      }
   }
}
