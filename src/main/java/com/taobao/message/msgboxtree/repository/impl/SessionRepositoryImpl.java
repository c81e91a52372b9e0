/*
 * Implements SessionRepository by delegating each call to the RippleSessionDataSource registered
 * for one user id, fetched from RippleDataSourceRegistry on every call. The class keeps no state
 * besides that id, so its methods can be called in any order.
 */
package com.taobao.message.msgboxtree.repository.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.List;

public final class SessionRepositoryImpl implements SessionRepository {
   private String userId;

   public SessionRepositoryImpl(String userId) {
      this.userId = userId;
   }

   @Override
   public final List querySessionsLocal(int count, long time, String k) {
      // Reads sessions before the given time first; if that gives null or an empty list, it reads
      // sessions after the same time with the same count and key.
      List result = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
         .listSessionsBefore(count, time, k);
      if (result == null || result.isEmpty()) {
         result = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
            .listSessionsAfter(count, time, k);
      }
      return result;
   }

   @Override
   public final List querySessionPage(String k, long v, int count) {
      // The data source takes count before the time value, the reverse of this method's parameter
      // order.
      List messageQueryResult = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
         .listSessionsByUser(k, count, v);
      return messageQueryResult;
   }

   @Override
   public final List<SessionModel> querySessionList(String code, int pageSize, long cursorTime, String nextFromSessionList) {
      RippleSessionDataSource sessionRepository = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId);
      // Arguments are reordered for listSessionIds as page size, cursor time, code, then the
      // next-page cursor.
      List<SessionModel> result = sessionRepository.listSessionIds(pageSize, cursorTime, code, nextFromSessionList);
      return result;
   }

   @Override
   public final List<SessionModel> listAllSessions() {
      RippleSessionDataSource sessionRepository = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId);
      // Returns whatever sessions the data source currently holds in its cache.
      List<SessionModel> sessionModels = sessionRepository.getCachedSessions();
      return sessionModels;
   }

   @Override
   public final void updateSessions(List<ChangedRecoder> changedRecoder) {
      RippleSessionDataSource sessionRepository = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId);
      // Change records are applied with null as the second argument.
      sessionRepository.applyChanges(changedRecoder, null);
   }

   @Override
   public final List queryChangedSessions(int count, long time, String k) {
      // Reads through listSessionsByAccount with the same count, time and key.
      List result = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
         .listSessionsByAccount(count, time, k);
      return result;
   }

   @Override
   public final SessionModel querySession(Code code) {
      // Wraps the single code in a list for the data source's updateSessions call and returns the
      // first model it gives back, or null when the result is null or empty.
      ArrayList<Code> codes = new ArrayList<>();
      codes.add(code);
      List result = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
         .updateSessions(codes, null);
      if (result != null && result.size() > 0) {
         return (SessionModel)result.get(0);
      }
      return null;
   }


   @Override
   public final void saveSessions(ArrayList arrayList) {
      // Saves the batch with true as the flag, whereas initSession in NodeRepositoryImpl saves its
      // pages with false.
      RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId)
         .saveSessions(arrayList, true, null);
   }

}
