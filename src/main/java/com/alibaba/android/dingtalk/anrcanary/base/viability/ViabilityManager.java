/*
 * Records, for each ViabilityType, whether it has been checked and whether it has been notified,
 * and delivers each type's notification at most once. shouldRunOnce and notifyViability both
 * return early while no listener is registered. notifyViability posts the dispatch to the shared
 * sub-thread handler, so listeners run off the caller's thread. Each of the two sets is guarded by
 * its own monitor.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;

import java.util.HashSet;

public final class ViabilityManager {
   //onViability callbacked before
   private final HashSet<ViabilityType> triggeredTypes = new HashSet<>();
   //ifViabilityEvent called before
   private final HashSet<ViabilityType> checkedTypes = new HashSet<>();
   private final ListenerRegistry<ViabilityListener> listeners = new ListenerRegistry<>();

   public static ViabilityManager getInstance() {
      return SingletonHolder.INSTANCE;
   }

   /**
    * The instance is built on the first getInstance call, and JVM class initialisation guarantees
    * a single instance across threads.
    */
   private static final class SingletonHolder {
      private static final ViabilityManager INSTANCE = new ViabilityManager();
   }

   /**
    * @param type viability type
    * @return only return true one type
    */
   public final boolean shouldRunOnce(ViabilityType type) {
      // True for at most one call per type, and false once that type has been notified, even if it
      // was never checked.
      if (listeners.size() <= 0) {
         return false;
      }

      //类型相同，防止多次回调
      synchronized (triggeredTypes) {
         if (triggeredTypes.contains(type)) {
            return false;
         }
      }

      synchronized (checkedTypes) {
         if (checkedTypes.contains(type)) {
            return false;
         } else {
            checkedTypes.add(type);
            return true;
         }
      }
   }

   ViabilityManager() {
   }

   public final void notifyViability(final ViabilityType viabilityType, ViabilityResult result, int status) {
      // Returning here without marking the type lets a later call still notify once a listener
      // exists.
      if (listeners.size() <= 0) {
         return;
      }

      //类型相同防止多次回调
      synchronized (triggeredTypes) {
         // Check and mark happen under one lock, so concurrent calls for the same type post at
         // most one dispatch.
         if (triggeredTypes.contains(viabilityType)) {
            return;
         } else {
            triggeredTypes.add(viabilityType);
         }
      }

      DefaultSubThreadHandlerProvider.getInstance().getHandler().post(new Runnable() {
         @Override
         public final void run() {
            listeners.dispatch(new ListenerRegistry.ListenerCallback<ViabilityListener>() {
               @Override
               public final void invoke(ViabilityListener listener) {
                  listener.onViabilityEvent();
               }
            });
         }
      });
   }
}
