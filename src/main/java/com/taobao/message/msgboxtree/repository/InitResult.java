/*
 * Carries the result of an initial sync as a mutable bean: the list of sync items received and the
 * cursor time at which that sync ended, each read and written through plain accessors.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.List;

public class InitResult {
   private List<SyncItem> syncData;
   private long endCursorTime;
   public List<SyncItem> getSyncData() {
      return syncData;
   }

   public void setSyncData(List<SyncItem> syncData) {
      this.syncData = syncData;
   }


   public long getEndCursorTime() {
      return endCursorTime;
   }

   public void setEndCursorTime(long endCursorTime) {
      this.endCursorTime = endCursorTime;
   }

   public void setHasMore(boolean hasMore) {
   }
}
