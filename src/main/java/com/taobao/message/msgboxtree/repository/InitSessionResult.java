/*
 * Mutable, serializable bean for the outcome of a session-list initialization: paging cursors for
 * the next request, session list data, sync items, a sync id and a has-more flag.
 * NodeRepositoryImpl.initSession fills the sync items, the next start time and the has-more flag
 * as it pages, and the other fields are set only through their setters.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;

import java.io.Serializable;
import java.util.List;

public class InitSessionResult implements Serializable {
   /**
    * String cursor for the next session-list page, kept apart from the time cursor in
    * nextStartTime.
    */
   private String nextFromSessionList;
   private long nextStartTime;
   private List<SessionListData> sessionListData;
   private List<SyncItem> syncData;

   private Integer syncId;
   private boolean isHasMore;
   public String getNextFromSessionList() {
      return nextFromSessionList;
   }

   public long getNextStartTime() {
      return nextStartTime;
   }



   public List<SessionListData> getSessionListData() {
      return sessionListData;
   }

   public List<SyncItem> getSyncData() {
      return syncData;
   }

   public Integer getSyncId() {

      return syncId;
   }

   public boolean isHasMore() {
      return isHasMore;
   }

   public void setHasMore(boolean hasMore) {
      isHasMore = hasMore;
   }

   public void setNextFromSessionList(String nextFromSessionList) {
      this.nextFromSessionList = nextFromSessionList;
   }

   public void setNextStartTime(long nextStartTime) {
      this.nextStartTime = nextStartTime;
   }

   public void setSessionListData(List<SessionListData> sessionListData) {
      this.sessionListData = sessionListData;
   }

   public void setSyncData(List<SyncItem> syncData) {
      this.syncData = syncData;
   }

   public void setSyncId(Integer syncId) {
      this.syncId = syncId;
   }



}
