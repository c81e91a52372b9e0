package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.db.dao.SessionDaoWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Session storage of one account on SessionDaoWrapper, in the way of MessageDatasourceImpl: reads
 * take rwLock's read lock, writes its write lock, and the listener list is guarded by this object.
 * The merge tag names the session list (the tree node) that callers page through.
 */
public final class SessionDataSourceImpl implements RippleSessionDataSource {

    private SessionDaoWrapper sessionDao;
    /**
     * A read lock cannot be upgraded: a thread holding it that calls a write method here waits on
     * itself forever.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Guarded by this object's monitor, never by rwLock, so listener changes never wait on store
     * reads or writes.
     */
    private ArrayList<EventListener> listeners = new ArrayList();

    public SessionDataSourceImpl(String identifier) {
        this.sessionDao = new SessionDaoWrapper(identifier);
    }

    /** Starred list: sessions of the merge tag whose session data holds the given text. */
    @Override
    public final List listSessionIds(int pageSize, long cursorTime, String mergeTag, String dataConditions) {
        // The read lock lets queries run together but keeps them out while a write holds the write
        // lock.
        rwLock.readLock().lock();
        try {
            return sessionDao.querySessionsByData(pageSize, cursorTime, mergeTag, dataConditions);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /** One page of the merge tag's sessions, newest sort time first, up to cursorTime. */
    @Override
    public final List listSessionsByUser(String mergeTag, int pageSize, long cursorTime) {
        SessionModel model = new SessionModel();
        model.setMergeTag(mergeTag);
        rwLock.readLock().lock();
        try {
            return sessionDao.querySessions(model, pageSize, cursorTime, null);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /** Every stored session (-2: the DAO's 3000-row cap, -1: no sort-time bound). */
    @Override
    public final ArrayList getCachedSessions() {
        rwLock.readLock().lock();
        try {
            List list = sessionDao.querySessions(new SessionModel(), -2, -1L, null);
            // The copy gives callers the ArrayList the interface returns; a null DAO answer stays
            // null.
            return list == null ? null : new ArrayList(list);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /** The merge tag's sticky sessions, which are shown whatever page is loaded. */
    @Override
    public final List listSessionsBefore(int count, long time, String mergeTag) {
        rwLock.readLock().lock();
        try {
            return sessionDao.queryStickySessions(count, time, mergeTag);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * Entries are session codes (read the stored sessions back) or change records (write their
     * changed fields first); returns the stored sessions, or null when none matched or the write
     * failed.
     */
    @Override
    public final ArrayList updateSessions(ArrayList sessions, CallContext context) {
        // Models are built before the lock is taken, since building touches no store; a null list
        // throws here.
        ArrayList<SessionModel> models = toSessionModels(sessions);
        acquireWriteLock();
        try {
            List list = sessionDao.updateSessions(models);
            return list == null ? null : new ArrayList(list);
        } finally {
            releaseWriteLock();
        }
    }

    /**
     * Stored sessions are updated (keeping their id, create time and local data keys), new ones
     * inserted; null when there is nothing to save. There is no cache besides the database, so
     * dbSourceOnly changes nothing.
     */
    @Override
    public final DBDataResult<List<SessionModel>> saveSessions(List<SessionModel> sessionModels, boolean dbSourceOnly, CallContext context) {
        // Null and empty both return null, not an empty result, and take no lock.
        if (sessionModels == null || sessionModels.isEmpty()) {
            return null;
        }
        // Each session gets its target account fields from its target, as messages are converted
        // by MessageUtils, so a chat can find its session by target account.
        if (RippleManager.getRippleDatabaseModelConverter() != null) {
            for (SessionModel session : sessionModels) {
                RippleManager.getRippleDatabaseModelConverter().convertSession(session);
            }
        }
        // The conversion above runs outside the lock, so the lock covers only the merge.
        acquireWriteLock();
        try {
            ArrayList<SessionModel> saved = sessionDao.mergeSessions(sessionModels);
            return saved == null ? null : new DBDataResult<List<SessionModel>>(saved);
        } finally {
            releaseWriteLock();
        }
    }

    @Override
    public final void setChangeListener(ListResultListener listener) {
        // No caller in the app; changes reach listeners through addListener and postEvent.
        throw new UnsupportedOperationException("setChangeListener");
    }

    @Override
    public final boolean applyChanges(List<ChangedRecoder> needAddChangedChanges, CallContext transaction) {
        // Empty input returns false without a write; otherwise true exactly when updateSessions
        // returns a list, so no match also reads as false.
        if (needAddChangedChanges == null || needAddChangedChanges.isEmpty()) {
            return false;
        }
        return updateSessions(new ArrayList(needAddChangedChanges), transaction) != null;
    }

    /** Unread list: sessions of the merge tag whose unread count is not 0. */
    @Override
    public final List listSessionsByAccount(int pageSize, long cursorTime, String mergeTag) {
        rwLock.readLock().lock();
        try {
            return sessionDao.queryNonReadSessions(pageSize, cursorTime, mergeTag);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /** The first stored session with the target account and session type; null when none. */
    @Override
    public final void loadSessions(int targetAccountType, String targetAccountId, int sessionType, GetResultListener<SessionModel, Object> listener, CallContext callContext) {
        List<SessionModel> list = querySessions(targetAccountType, targetAccountId, sessionType, callContext);
        // The listener must not be null. It is called on this thread before the method returns,
        // with null as its second argument, and with null when no session matched.
        listener.onSuccess(list == null || list.isEmpty() ? null : list.get(0), null);
    }

    /** The merge tag's sessions of types 101 and 103, the fallback when it has no sticky ones. */
    @Override
    public final List listSessionsAfter(int count, long time, String mergeTag) {
        SessionModel model = new SessionModel();
        model.setMergeTag(mergeTag);
        rwLock.readLock().lock();
        try {
            return sessionDao.querySessionsByType(model);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    @Override
    public final List<SessionModel> querySessions(int targetAccountType, String targetAccountId, int sessionType, CallContext callContext) {
        SessionModel model = new SessionModel();
        model.setTargetAccountType(targetAccountType);
        model.setTargetAccountId(targetAccountId);
        model.setType(sessionType);
        rwLock.readLock().lock();
        try {
            return sessionDao.querySessions(model, 0, -1L, null);
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /** Clears the local data of every stored session (the server's session data is kept). */
    @Override
    public final boolean clearSessions(CallContext context) {
        acquireWriteLock();
        try {
            return sessionDao.clearLocalData();
        } finally {
            releaseWriteLock();
        }
    }

    @Override
    public final List countSessions(CallContext context) {
        // No caller in the app.
        throw new UnsupportedOperationException("countSessions");
    }

    @Override
    public final void addListener(EventListener listener) {
        synchronized (this) {
            // Duplicates are not checked; a listener added twice gets each event twice.
            listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(EventListener listener) {
        synchronized (this) {
            // ArrayList.remove drops only the first equal entry, so a listener added twice must be
            // removed twice.
            listeners.remove(listener);
        }
    }

    @Override
    public final void dispatchEvent(Event event) {
        // Listeners run on the caller's thread with this object's lock held, so addListener and
        // removeListener from other threads wait until dispatch ends. A listener that changes the
        // list from onEvent makes the iterator throw ConcurrentModificationException.
        synchronized (this) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((EventListener) iterator.next()).onEvent(event);
            }
        }
    }

    /**
     * A code names the session by its id; a change record also carries the fields to write, which
     * SessionDaoWrapper.updateSessions replays onto the stored row.
     */
    private static ArrayList<SessionModel> toSessionModels(ArrayList entries) {
        ArrayList<SessionModel> models = new ArrayList<>();
        for (Object entry : entries) {
            // Each model starts blank, so only the id and, for a record, its changed map reach the
            // DAO.
            SessionModel model = new SessionModel();
            if (entry instanceof ChangedRecoder) {
                ChangedRecoder recoder = (ChangedRecoder) entry;
                // A record without an entry code names no session and is skipped, as is any entry
                // that is neither a record nor a code; the rest keep their order.
                if (recoder.getEntryCode() == null) {
                    continue;
                }
                model.setSessionId(recoder.getEntryCode().getId());
                model.setStoreSenseableMap(recoder.getChangedMap());
            } else if (entry instanceof Code) {
                model.setSessionId(((Code) entry).getId());
            } else {
                continue;
            }
            models.add(model);
        }
        return models;
    }

    private void acquireWriteLock() {
        // Every call must be paired with releaseWriteLock in a finally block; the lock counts
        // holds, so a missed release blocks all later reads and writes.
        this.rwLock.writeLock().lock();
    }

    private void releaseWriteLock() {
        this.rwLock.writeLock().unlock();
    }
}
