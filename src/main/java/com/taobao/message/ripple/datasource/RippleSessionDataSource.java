/*
 * Defines the session store that RippleManager registers per identifier with
 * SessionDataSourceImpl. It lists, loads, saves, updates, counts and clears sessions and, as an
 * EventDispatcher2, can dispatch events. Many of the queries are keyed by a status id, a start
 * time or an offset, and a target type.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;

import java.util.ArrayList;
import java.util.List;

public interface RippleSessionDataSource extends EventDispatcher2 {

    public List listSessionIds(int statusId, long startTime, String targetType, String targetId);

    /**
     * Note the parameter order: targetType comes first here, unlike in listSessionsBefore,
     * listSessionsAfter and listSessionsByAccount.
     */
    List listSessionsByUser(String targetType, int statusId, long startTime);

    public ArrayList getCachedSessions();

    public List listSessionsBefore(int statusId, long startTime, String targetType);

    public ArrayList updateSessions(ArrayList sessions, CallContext context);

    /**
     * The dbSourceOnly flag is passed through to the implementation, and the saved sessions come
     * back wrapped in DBDataResult.
     */
    public DBDataResult<List<SessionModel>> saveSessions(List<SessionModel> sessionModels, boolean dbSourceOnly, CallContext context);

    public void setChangeListener(ListResultListener listener);

    /**
     * The CallContext here is named transaction, but it is the same type the other operations
     * take.
     */
    public boolean applyChanges(List<ChangedRecoder> needAddChangedChanges, CallContext transaction);

    public List listSessionsByAccount(int statusId, long startTime, String targetType);

    /**
     * loadSessions reports through a listener, while querySessions takes the same statusId,
     * targetType and offset and returns the list directly.
     */
    public void loadSessions(int statusId, String targetType, int offset, GetResultListener<SessionModel, Object> listener, CallContext callContext);

    public List listSessionsAfter(int statusId, long startTime, String targetType);

    public List<SessionModel> querySessions(int statusId, String targetType, int offset, CallContext callContext);

    public boolean clearSessions(CallContext context);

    public List countSessions(CallContext context);

}
