/*
 * Enumerates the hooks and checks whose viability ViabilityManager tracks, each notified at most
 * once.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public enum  ViabilityType {
   MAIN_LOOPER_HOOK,
   IDLE_HANDLER_HOOK,
   BARRIER_LEAK_DETECT,
   MESSAGE_QUEUE,
   DEAD_LOCK_DETECT,
   DEAD_LOOP_DETECT,
   FIX_ABORT,
   FREE_REFLECTION
}
