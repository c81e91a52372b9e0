/*
 * Contract for per-user session storage: local paged and changed-session queries, listing cached
 * sessions, applying change records, looking up one session by its code, and saving a batch of
 * sessions.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.ArrayList;
import java.util.List;

public interface SessionRepository {
   List querySessionsLocal(int count, long time, String k);

   List querySessionPage(String k, long v, int count);

   List<SessionModel> querySessionList(String code, int pageSize, long cursorTime, String nextFromSessionList);

   List<SessionModel> listAllSessions();

   void updateSessions(List<ChangedRecoder> changedRecoder);

   List queryChangedSessions(int count, long time, String k);

   SessionModel querySession(Code code);

   void saveSessions(ArrayList arrayList);
}
