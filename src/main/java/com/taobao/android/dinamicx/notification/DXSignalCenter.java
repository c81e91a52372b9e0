/*
 * Process-wide poller, built on the first getInstance call through the holder class, which
 * schedules a ListenerPollTask on the shared scheduled executor to run at once and then every 50
 * ms. Centers are kept in lists of weak references, so registering does not keep them alive.
 */
package com.taobao.android.dinamicx.notification;

import com.taobao.android.dinamicx.thread.DXThreadManager;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/*
 * 每 50ms 轮询一次，通知已注册的各个中心
 */
public final class DXSignalCenter {
   /**
    * Copy-on-write lists let the poll thread iterate and remove entries while other threads
    * register.
    */
   CopyOnWriteArrayList<WeakReference<DXNotificationCenter>> notificationCenters;
   CopyOnWriteArrayList<WeakReference<DXControlEventCenter>> controlEventCenters;
   CopyOnWriteArrayList<WeakReference<Object>> otherObservers;

   /**
    * Counts reported poll failures; ListenerPollTask stops reporting after 10, and nothing here
    * resets it.
    */
   int errorCount;

   public static DXSignalCenter getInstance() {
      return DXSignalCenter.Holder.instance;
   }

   DXSignalCenter() {
      this.notificationCenters = new CopyOnWriteArrayList<>();
      this.controlEventCenters = new CopyOnWriteArrayList<>();
      this.otherObservers = new CopyOnWriteArrayList<>();
      DXThreadManager.getScheduledExecutor().scheduleAtFixedRate(new ListenerPollTask(this), 0, 50L, TimeUnit.MILLISECONDS);
   }

   public final void registerControlEventCenter(DXControlEventCenter controlEventCenter) {
      if (controlEventCenter != null) {
         this.controlEventCenters.add(new WeakReference<>(controlEventCenter));
      }
   }

   public interface Tickable {
      void tick();
   }

   static final class Holder {
      static final DXSignalCenter instance = new DXSignalCenter();
   }
}
