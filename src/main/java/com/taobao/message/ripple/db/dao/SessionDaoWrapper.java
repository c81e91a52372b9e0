/*
 * Reads and writes the SessionModel rows of one user's database through the DAO that
 * DatabaseManager returns for the user id given to the constructor. Each query method first calls
 * checkSortTime. When the stored database version is below 3, it rebuilds every row's sort time
 * from its session data, writes all rows back, and stores a new version in the key-value store so
 * that later calls skip this work. Queries keep only rows with status 0 and order them by sort
 * time, newest first. Writes go through greenDAO's insertOrReplaceInTx or updateInTx, and each
 * query and write reports its elapsed time, row count and success or failure through MonitorUtil.
 */
package com.taobao.message.ripple.db.dao;

import android.os.SystemClock;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.MonitorUtil;
import com.taobao.message.common.code.CodeUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.orm_common.model.SessionModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds no state except the user id, so every call goes back to DatabaseManager for the current
 * DAO session of that user.
 */
public final class SessionDaoWrapper {


    /**
     * Selects both the per-user DatabaseManager instance and the per-user version keys in the
     * key-value store, such as "key_database_version_" followed by this id.
     */
    private String userId;

    /**
     * Runs before each query, so after a successful rebuild that stores the new version, each call
     * costs two key-value reads and then returns early.
     */
    private void checkSortTime() {
        // A value of -1 stands for a missing or unparsable entry; the parse exception is
        // swallowed, so a bad stored value makes the rebuild run rather than fail.
        int oldVersion = -1;
        String oldVersionStr = ConfigManager.getInstance().getKvStoreProvider().get("key_database_old_version_"+userId);
        if (oldVersionStr != null && !oldVersionStr.isEmpty()) {
            try{
                oldVersion =Integer.parseInt(oldVersionStr);
            }catch (Exception e) {

            }
        }
        // For example, a stored old version of "3" or higher returns at once, and the current
        // version is never read.
        if (oldVersion >= 3) {
            return;
        }

        int curVersion = -1;
        String curVersionStr = ConfigManager.getInstance().getKvStoreProvider().get("key_database_version_" + userId);
        if (curVersionStr != null && !curVersionStr.isEmpty()) {
            try{
                curVersion =Integer.parseInt(curVersionStr);
            }catch (Exception e) {

            }
        }
        // Both checks must fail before the rebuild runs; a current version of "3" also skips it.
        if (curVersion >= 3) {
            return;
        }
        try {
            d_2.c("SessionDaoWrapper", "check sort time, oldVersion", oldVersionStr, " ,curVersion ", curVersionStr);
            // Loads every row of the table, whatever its status, with no limit, so the rebuild
            // covers sessions that the filtered queries would hide.
            List<SessionModel> sessionModelList = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryBuilder().list();
            boolean result = true;
            // One scratch model is reused for every row. Setting its session data and then reading
            // getSortTime makes each row take the sort time that SessionModel derives from that
            // data.
            SessionModel sessionModel = new SessionModel();
            if (sessionModelList != null && sessionModelList.size() > 0) {
                // recompute each sort time from its session data
                for (SessionModel model : sessionModelList) {
                    sessionModel.setSessionData(model.getSessionData());
                    model.setSortTime(sessionModel.getSortTime());
                }
                // Writes all rows back in a single insertOrReplaceInTx; replaceBatch returns false
                // on any exception, leaving the version unchanged.
                result = this.replaceBatch(sessionModelList);
            }
            // The version is stored after a successful write, or when the table is empty. After a
            // failure the next query call repeats the whole rebuild.
            if (result) {
                String newCurrentVersion = "key_database_version_" + userId;
                // The stored "7" is at least 3, so the check at the top returns early from then
                // on.
                String value = String.valueOf(7);
                ConfigManager.getInstance().getKvStoreProvider().put(newCurrentVersion, value);
            }
            d_2.l(android.util.Log.VERBOSE, "SessionDaoWrapper", "check sort time ,query success: ");
        }catch (Exception e) {
            d_2.l(4, "SessionDaoWrapper", "check sort time ,query error: ");
        }
    }
    /**
     * Returns true for an empty list without touching the database. It returns false when there is
     * no DAO session or when the insert throws; a null list also lands in the catch through
     * list.size().
     */
    private boolean replaceBatch(final List<SessionModel> list) {
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return false;
        }
        d_2.l(2, "SessionDaoWrapper", " replaceBatch begin\uff1a");
        try {
            if (list.size() > 0) {
                d_2.l(2, "SessionDaoWrapper", " replaceBatch over\uff1a");
                long start = SystemClock.elapsedRealtime();
                // insertOrReplaceInTx replaces rows whose primary key already exists and inserts
                // the rest, all inside one transaction.
                DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().insertOrReplaceInTx(list);
                long cost = SystemClock.elapsedRealtime() - start;
                Map<String, String> args = new HashMap<>();
                // Writes are reported with type "2" and queries with type "1", so both share the
                // "db_cost" statistic.
                args.put("type", "2");
                Map<String, Double> pointMap = new HashMap<>();
                pointMap.put("timeCost", (double)cost);
                pointMap.put("count", (double)list.size());
                MonitorUtil.commitStat("db_cost", args, pointMap);
                MonitorUtil.commitSuccess("operate_db_exception_new", "session_add");
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "replaceBatch exception", e.getMessage());
            MonitorUtil.commitFail("operate_db_exception_new", "session_add", "11", e.getMessage());

            return false;
        }
    }

    /**
     * Updates existing rows by primary key in one transaction and reports the cost the same way as
     * replaceBatch. No session check comes first: a null DAO session throws inside the try and
     * yields false.
     */
    private boolean updateBatch(final List<SessionModel> list) {
        try {
            long start = SystemClock.elapsedRealtime();
            DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().updateInTx(list);
            d_2.c("SessionDaoWrapper", " update success\uff1a", ":", list.toString());
            long cost = SystemClock.elapsedRealtime() - start;
            Map<String, String> args = new HashMap<>();
            args.put("type", "2");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double)list.size());
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_add");
            return true;
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "update exception", e.getMessage(), ":", list.toString());
            MonitorUtil.commitFail("operate_db_exception_new", "session_add", "11", e.getMessage());
            return false;

        }
    }

    /**
     * Every model field that is empty, or -1 for the int fields, is left out of the filter, so a
     * new SessionModel with those defaults filters on status alone. Returns null when there is no
     * DAO session, and the still-empty list when the query throws.
     */
    public List querySessions(final SessionModel model, int limit, long sortTime, ArrayList<String> sessionIdList) {
        List list = new ArrayList<>();
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }
        checkSortTime();
        QueryBuilder<SessionModel> querySQL = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryBuilder();
        // A single session id takes precedence, and the id list is then ignored; with neither set,
        // no id condition is added.
        if (!TextUtils.isEmpty(model.getSessionId())) {
            querySQL.where(SessionModelDao.Properties.SessionId.eq(model.getSessionId()));
        }else if (sessionIdList != null && sessionIdList.size() > 0){
            querySQL.where(SessionModelDao.Properties.SessionId.in(sessionIdList.toArray()));
        }
        if (!TextUtils.isEmpty(model.getMergeTag())) {
            querySQL.where(SessionModelDao.Properties.MergeTag.eq(model.getMergeTag()));
        }
        // The value -1 means "any type"; every other value, including 0, must match exactly.
        if(-1 != model.getType()){
            querySQL.where(SessionModelDao.Properties.Type.eq(model.getType()));
        }
        if(-1 != model.getTargetAccountType()){
            querySQL.where(SessionModelDao.Properties.TargetAccountType.eq(model.getTargetAccountType()));
        }
        if (!TextUtils.isEmpty(model.getTargetAccountId())) {
            querySQL.where(SessionModelDao.Properties.TargetAccountId.eq(model.getTargetAccountId()));
        }
        // greenDAO joins each where call with AND, so every condition above must hold together
        // with status 0.
        querySQL.where(SessionModelDao.Properties.Status.eq(0));
        if (sortTime > 0) {
            // The bound is inclusive (<=), unlike the raw queries below, which use a strict <; a
            // sortTime of 0 or less adds no bound here.
            querySQL.where(new WhereCondition.PropertyCondition(SessionModelDao.Properties.SortTime, "<=?", sortTime));
        }
        querySQL.orderDesc(SessionModelDao.Properties.SortTime);
        // A limit of 0 becomes 100 and -2 becomes 3000, so mergeSessions, passing -2, sees at most
        // 3000 stored rows; any other value goes to the query unchanged.
        if (limit == 0) {
            limit = 100;
        }else if(limit == -2){
            limit = 3000;
        }
        querySQL.limit(limit);
        try {
            long start = SystemClock.elapsedRealtime();
            list = querySQL.list();
            d_2.c("SessionDaoWrapper", "query success: ", model.toString(), " :size ", list != null ? list.size() : "0");
            long cost = SystemClock.elapsedRealtime() - start;

            Map<String, String> args = new HashMap<>();
            args.put("type", "1");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double) (list == null ? 0 : list.size()));
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_query");
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "query error: ", e.getMessage(), ":", model.toString());
            MonitorUtil.commitFail("operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        // Callers can tell a missing session (null) apart from a failed or empty query (empty
        // list).
        return list;
    }

    /**
     * The string argument is bound to the merge tag column, not a session id. Null input and a
     * missing DAO session both return null, and a failed query returns the empty list.
     */
    public List queryNonReadSessions(int limit, long sortTime, String model) {
        List list = new ArrayList();
        if (model == null) {
            d_2.l(4, "SessionDaoWrapper", "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }

        checkSortTime();
        // Limits follow the same 0 to 100 and -2 to 3000 mapping as querySessions.
        if (limit == 0) {
            limit = 100;
        }else if(limit == -2){
            limit = 3000;
        }

        // A negative sortTime becomes Long.MAX_VALUE, which removes the upper bound. A sortTime of
        // 0 stays, so only rows with a negative sort time pass the strict < test.
        if(sortTime < 0){
            sortTime = Long.MAX_VALUE;
        }

        try {
            long start = SystemClock.elapsedRealtime();

            // A row passes if its session data lacks the text "nonReadNumber":"0", or if its local
            // data has a nonReadNumber entry whose value is not "0". A row whose data reads
            // "nonReadNumber":"5" passes through the first branch; one reading "nonReadNumber":"0"
            // passes only when its local data holds a nonzero count.
            String sql = " where " + SessionModelDao.Properties.Status.columnName + "=? and " + SessionModelDao.Properties.MergeTag.columnName + "=? and " + SessionModelDao.Properties.SortTime.columnName + "<? and ( " + SessionModelDao.Properties.SessionData.columnName
                + " not like ? or ( " + SessionModelDao.Properties.LocalData.columnName +  " like ? and " + SessionModelDao.Properties.LocalData.columnName +  " not like ? )) order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?";
            // The arguments fill the ? marks in order: status, merge tag, sort bound, the three
            // LIKE patterns, and the limit, each bound as a string.
            list = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryRaw(sql,"0", model, String.valueOf(sortTime), "%\"nonReadNumber\":\"0\"%", "%\"nonReadNumber\"%", "%\"nonReadNumber\":\"0\"%", String.valueOf(limit));

            d_2.c("SessionDaoWrapper", "query success: ", model, " :size ", list != null ? list.size() : "0");
            long cost = SystemClock.elapsedRealtime() - start;
            Map<String, String> args = new HashMap<>();
            args.put("type", "1");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double) (list == null ? 0 : list.size()));
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_query");
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "query error: ", e.getMessage(), ":", model);
            MonitorUtil.commitFail("operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * Uses the same optional field filters as querySessions, but has no id list and no sort bound,
     * and always caps the result at 3000 rows.
     */
    public List querySessionsByType(final SessionModel model) {
        List list = new ArrayList<>();
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }
        checkSortTime();
        QueryBuilder<SessionModel> querySQL = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryBuilder();
        if (!TextUtils.isEmpty(model.getSessionId())) {
            querySQL.where(SessionModelDao.Properties.SessionId.eq(model.getSessionId()));
        }
        if (!TextUtils.isEmpty(model.getMergeTag())) {
            querySQL.where(SessionModelDao.Properties.MergeTag.eq(model.getMergeTag()));
        }
        if(-1 != model.getType()){
            querySQL.where(SessionModelDao.Properties.Type.eq(model.getType()));
        }
        if(-1 != model.getTargetAccountType()){
            querySQL.where(SessionModelDao.Properties.TargetAccountType.eq(model.getTargetAccountType()));
        }
        if (!TextUtils.isEmpty(model.getTargetAccountId())) {
            querySQL.where(SessionModelDao.Properties.TargetAccountId.eq(model.getTargetAccountId()));
        }
        querySQL.where(SessionModelDao.Properties.Status.eq(0));
        // whereOr adds a single OR group that is ANDed with the earlier conditions. A model type
        // other than -1, 101 or 103 therefore matches no rows.
        querySQL.whereOr(SessionModelDao.Properties.Type.eq(101), SessionModelDao.Properties.Type.eq(103));
        querySQL.orderDesc(SessionModelDao.Properties.SortTime);

        querySQL.limit(3000);
        try {
            long start = SystemClock.elapsedRealtime();
            list = querySQL.list();

            d_2.c("SessionDaoWrapper", "query success: ", model.toString(), " :size ", list != null ? list.size() : "0");
            long cost = SystemClock.elapsedRealtime() - start;
            Map<String, String> args = new HashMap<>();
            args.put("type", "1");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double) (list == null ? 0 : list.size()));
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_query");
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "query error: ", e.getMessage(), ":", model.toString());
            MonitorUtil.commitFail("operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * @param dataConditions text that the session data must contain
     */
    public List querySessionsByData(int limit, long sortTime, String model, String dataConditions) {
        // Keeps rows with status 0 whose merge tag equals the string argument and whose session
        // data contains dataConditions. Null checks, limit mapping and return values match
        // queryNonReadSessions.
        List list = new ArrayList();
        if (model == null) {
            d_2.l(4, "SessionDaoWrapper", "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }

        checkSortTime();
        if (limit == 0) {
            limit = 100;
        }else if(limit == -2){
            limit = 3000;
        }

        if(sortTime < 0){
            // As in queryNonReadSessions, a negative sortTime lifts the strict upper bound on sort
            // time.
            sortTime = Long.MAX_VALUE;
        }

        try {
            long start = SystemClock.elapsedRealtime();

            String sql = " where " + SessionModelDao.Properties.Status.columnName + "=? and " + SessionModelDao.Properties.MergeTag.columnName + "=? and " + SessionModelDao.Properties.SortTime.columnName + "<? and " + SessionModelDao.Properties.SessionData.columnName
                + " like ? order by " + SessionModelDao.Properties.SortTime.columnName + " DESC limit ?";
            // dataConditions is wrapped in % for a substring match, so any % or _ inside it also
            // acts as a LIKE wildcard, and a null value turns into the text "null".
            list = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryRaw(sql,"0", model, String.valueOf(sortTime), "%"+dataConditions+"%", String.valueOf(limit));

            d_2.c("SessionDaoWrapper", "query success: ", model, " :size ", list != null ? list.size() : "0");
            long cost = SystemClock.elapsedRealtime() - start;
            d_2.e("SessionDaoWrapper", "queryNonRead success: time = ", cost);
            Map<String, String> args = new HashMap<>();
            args.put("type", "1");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double) (list == null ? 0 : list.size()));
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_query");
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "query error: ", e.getMessage(), ":", model);
            MonitorUtil.commitFail("operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * Returns every matching row with no LIMIT clause, sorted newest first; null input and a
     * missing DAO session return null.
     */
    public List queryStickySessions(int limit, long sortTime, String model) {
        List list = new ArrayList();
        if (model == null) {
            d_2.l(4, "SessionDaoWrapper", "query error: sessionModel is null");
            return null;
        }
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }

        checkSortTime();


        // A negative sortTime again becomes Long.MAX_VALUE, so there is no upper bound.
        if(sortTime < 0){
            sortTime = Long.MAX_VALUE;
        }

        try {
            long start = SystemClock.elapsedRealtime();

            // Matches any session tag that contains the substring "sticky" anywhere.
            String sql = " where " + SessionModelDao.Properties.Status.columnName + "=? and " + SessionModelDao.Properties.MergeTag.columnName + "=? and " + SessionModelDao.Properties.SortTime.columnName + "<? and " + SessionModelDao.Properties.SessionTag.columnName
                + " like ? order by " + SessionModelDao.Properties.SortTime.columnName + " DESC";
            list = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryRaw(sql,"0", model, String.valueOf(sortTime), "%sticky%");

            d_2.c("SessionDaoWrapper", "query success: ", model, " :size ", list != null ? list.size() : "0");
            long cost = SystemClock.elapsedRealtime() - start;
            d_2.e("SessionDaoWrapper", "queryNonRead success: time = ", cost);
            Map<String, String> args = new HashMap<>();
            args.put("type", "1");
            Map<String, Double> pointMap = new HashMap<>();
            pointMap.put("timeCost", (double)cost);
            pointMap.put("count", (double) (list == null ? 0 : list.size()));
            MonitorUtil.commitStat("db_cost", args, pointMap);
            MonitorUtil.commitSuccess("operate_db_exception_new", "session_query");
        } catch (Exception e) {
            d_2.e("SessionDaoWrapper", "query error: ", e.getMessage(), ":", model);
            MonitorUtil.commitFail("operate_db_exception_new", "session_query", "11", e.getMessage());
        }
        return list;
    }

    /**
     * Splits incoming sessions into rows already stored and new rows, then updates the first group
     * and inserts the second. It returns the sessions written successfully, and null for null or
     * empty input.
     */
    public ArrayList<SessionModel> mergeSessions(List<SessionModel> sessionModelList) {
        if (sessionModelList == null || sessionModelList.isEmpty()) {
            return null;
        }
        ArrayList<SessionModel> noExistList = new ArrayList<>();
        ArrayList<SessionModel> updateList = new ArrayList<>();
        ArrayList<String> sessionIdList =new ArrayList<>();
        for(SessionModel model : sessionModelList){
            // Ids for the lookup come from CodeUtil.getId on the session code, and entries whose
            // id is null or empty are left out of the lookup.
            String sessionId = CodeUtil.getId(model.getSessionCode());
            if(null != sessionId && sessionId.length()>0){
                sessionIdList.add(sessionId);
            }
        }
        HashMap<String, SessionModel> existMap = new HashMap<>();//key is sessionId
        // Limit -2 and sortTime -1 mean up to 3000 rows with no time bound. An empty id list adds
        // no id filter, so any stored status-0 rows are fetched instead.
        List<SessionModel> list = querySessions(new SessionModel(), -2, -1L, sessionIdList);
        if (list != null && list.size() > 0){
            for(SessionModel model: list){
                existMap.put(model.getSessionId(),model);
            }
        }
        for (SessionModel sessionModel : sessionModelList) {
            // Matching uses getSessionId on the incoming model. Models with no stored row,
            // including all of them when querySessions returned null, go to the insert list.
            SessionModel existSession = existMap.get(sessionModel.getSessionId());
            if (null == existSession) {
                noExistList.add(sessionModel);
            } else {
                // Copying the stored primary key lets updateInTx find the row, and copying the
                // creation time keeps it from being overwritten.
                sessionModel.setId(existSession.getId());
                sessionModel.setCreateTime(existSession.getCreateTime());
                Map<String,String> existLocalData = existSession.getLocalData();
                Map<String,String>localData = sessionModel.getLocalData();
                // Incoming local data wins over stored data. For example, stored {a:1, b:2} and
                // incoming {b:3} merge to {a:1, b:3}.
                Map<String,String> mergeLocalData = new HashMap<>();
                if(null != existLocalData){
                    mergeLocalData.putAll(existLocalData);
                }
                if(null != localData){
                    mergeLocalData.putAll(localData);
                }
                sessionModel.setLocalData(mergeLocalData);
                updateList.add(sessionModel);
            }
        }
        boolean result = true;
        ArrayList<SessionModel> sessionModels = new ArrayList<>();
        if (!updateList.isEmpty()) {
            result = updateBatch(updateList);
        }
        if (result) {
            sessionModels.addAll(updateList);
        }
        if (!noExistList.isEmpty()) {
            // The non-short-circuit & still runs replaceBatch after a failed update, but once
            // result is false the inserted sessions are not added to the returned list.
            result = result & replaceBatch(noExistList);
        }
        if (result) {
            sessionModels.addAll(noExistList);
        }
        return sessionModels;
    }

    /**
     * Loads the stored rows for the given ids, restores fields onto them from the incoming models,
     * and writes them back. Returns the updated stored rows, or null on a missing session, no
     * usable ids, no stored rows, a failed update or an exception. A null list throws, because the
     * loop runs before the try.
     */
    public List updateSessions(ArrayList<SessionModel> sessionModelList) {
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return null;
        }
        ArrayList<String> sessionIdList = new ArrayList<String>();
        for (SessionModel sessionModel : sessionModelList) {
            if (sessionModel == null || TextUtils.isEmpty(sessionModel.getSessionId())) {
                continue;
            }
            sessionIdList.add(sessionModel.getSessionId());
        }
        try {
            QueryBuilder<SessionModel> querySQL = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryBuilder();
            if (!sessionIdList.isEmpty()) {
                querySQL.where(SessionModelDao.Properties.SessionId.in(sessionIdList.toArray()));
            }else {
                d_2.l(4, "SessionDaoWrapper", "update error: sessionIdList is empty!");
                return null;
            }
            List<SessionModel> list = querySQL.list();
            if (list.size() > 0) {
                // restore storesensible data
                for (SessionModel sessionDB : list) {
                    for (SessionModel session :sessionModelList) {
                       // The skip test checks the stored row's id, not the incoming one, so an
                       // incoming model with an empty id can never equal a non-empty stored id.
                       if (session == null || TextUtils.isEmpty(sessionDB.getSessionId())) {
                            continue;
                        }
                        if (TextUtils.equals(sessionDB.getSessionId(), session.getSessionId())) {
                            // Each stored row takes the store map of every incoming model with the
                            // same session id, so with duplicate ids the last one wins.
                            sessionDB.restoreSenseableData(session.getStoreSenseableMap());
                        }
                    }
                }
                // The stored rows, not the incoming models, are written back and returned, so
                // stored fields other than those restored stay as they were in the database.
                if (updateBatch(list)) {
                    return list;
                }else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The login id becomes the user id used for every database and key-value lookup made by this
     * instance.
     */
    public SessionDaoWrapper(String loginId) {
        this.userId = loginId;
    }


    /**
     * Sets local data to null on every row, whatever its status, and writes all rows back. Returns
     * false for an empty table, a missing session or any exception.
     */
    public boolean clearLocalData() {
        if (DatabaseManager.getInstance(userId).getDaoSession() == null) {
            return false;
        }
        try {
            List<SessionModel> list = DatabaseManager.getInstance(userId).getDaoSession().getSessionModelDao().queryBuilder().list();
            if (list != null && list.size() > 0) {
                for (SessionModel sessionModel : list) {
                    sessionModel.setLocalData(null);
                }
                return updateBatch(list);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
