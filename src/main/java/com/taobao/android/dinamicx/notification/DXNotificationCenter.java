/*
 * Buffers template download results and update requests from any thread and hands them to one
 * listener in batches. Producers call the synchronized add methods. After registerListener stores
 * a listener, the center adds itself through a weak reference to the DXSignalCenter poller, whose
 * 50 ms ticks count toward the configured interval. When the interval is reached and something is
 * buffered, tick wraps the three buffers in a DXNotificationResult, swaps in empty lists under the
 * same lock and posts a NotificationDispatchTask to deliver it.
 */
package com.taobao.android.dinamicx.notification;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.template.download.DXDownloadResult;
import com.taobao.android.dinamicx.thread.DXThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DXNotificationCenter implements DXSignalCenter.Tickable {
   boolean registered = false;

   /**
    * Primary listener: registerListener replaces it, and while it is null tick only counts.
    */
   DXNotificationListener listener;
   ArrayList listeners = new ArrayList<>();

   /**
    * Ticks since the last flush; only tick touches it, outside the lock.
    */
   int tickCount;
   int batchSize;

   ArrayList updateRequests;
   ArrayList pendingItems;
   ArrayList readyItems;

   public DXNotificationCenter(@NonNull DXEngineConfig engineConfig) {
      int templateSize = engineConfig.getNotificationInterval();
      // Intervals under 50 ms are raised to 50, so batchSize is at least 1; with integer division
      // an interval of 120 gives 2 and 200 gives 4.
      if (templateSize < 50) {
         templateSize = 50;
      }

      // 每次 tick 间隔 50ms，换算成需要等待的 tick 次数
      batchSize = templateSize / 50;

      this.readyItems = new ArrayList();
      this.pendingItems = new ArrayList();
      this.updateRequests = new ArrayList();
   }

   public final synchronized void addItems(ArrayList readyItems, ArrayList pendingItems) {
      // 保证不发生并发问题
      if (readyItems != null && readyItems.size() > 0) {
         this.readyItems.addAll(readyItems);
      }

      if (pendingItems != null && pendingItems.size() > 0) {
         this.pendingItems.addAll(pendingItems);
      }
   }

   public final synchronized void addDownloadResult(DXDownloadResult result) {
      if (result == null) {
         return;
      }

      List items;

      // 下载成功
      if (result.isSuccess() && result.getItem() != null) {
         items = this.readyItems;
      } else {
         // 未下载成功的数据还是要添加进去
         if (result.getItem() == null) {
            return;
         }

         items = this.pendingItems;
      }

      items.add(result.getItem());
   }

   public final synchronized void addUpdateRequest(DXTemplateUpdateRequest updateRequest) {
      if (updateRequest.item == null) {
         return;
      }

      this.updateRequests.add(updateRequest);
   }

   public final void registerListener(DXNotificationListener listener) {
      if (listener != null) {
         this.listener = listener;

         // The flag keeps the center from being added to the poller twice when the listener is
         // replaced.
         if (!this.registered) {
            DXSignalCenter.getInstance().notificationCenters.add(new WeakReference<>(this));
            this.registered = true;
         }
      }
   }

   @Override
   public final void tick() {
      // 如果为空 或者 还没到通知间隔，不需要要继续
      if (this.listener == null || tickCount != this.batchSize) {
         tickCount++;
         return;
      }

      boolean hasResult = false;
      synchronized (this) {
         if (readyItems.size() > 0 || pendingItems.size() > 0 || updateRequests.size() > 0) {
            hasResult = true;
         }

         if (hasResult) {
            DXNotificationResult result = new DXNotificationResult(
                    readyItems,
                    pendingItems,
                    updateRequests);
            // reset
            resetBuffers();
            // The buffers are replaced rather than cleared, so the lists given to the result are
            // not emptied, and items added after this go into the new lists.
            DXThreadManager.post(new NotificationDispatchTask(this, result));
         }
      }
      tickCount = 0;
   }

   // reset
   final synchronized void resetBuffers() {
      this.readyItems = new ArrayList();
      this.pendingItems = new ArrayList();
      this.updateRequests = new ArrayList();
   }
}
