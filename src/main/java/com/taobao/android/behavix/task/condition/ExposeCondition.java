/*
 * Counts stored expose events in the SQLite store and checks that count against the config's
 * "count" expression. evaluate builds a select count(*) query on the table named for "expose"
 * nodes. The query is narrowed by an optional scene list, the current session id, actionName and
 * bizArgsIn column equalities, then run through StoreHolder's store. Values are escaped as SQL
 * literals and bizArgsIn keys are quoted as identifiers. When the store is missing or the cursor
 * is empty, the count stays at -1 and is compared like any other number.
 */
package com.taobao.android.behavix.task.condition;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.datacollector.DataCollector;
import com.taobao.android.behavix.datacollector.collector.StoreHolder;
import com.taobao.android.behavix.datacollector.collector.database.sqlite.SqliteStore;
import com.taobao.android.behavix.node.NodeCache;
import com.taobao.android.behavix.status.SessionStatus;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ExposeCondition extends Condition {

    public ExposeCondition(Serializable config, ConfigModel configModel) {
        super(config, configModel);
    }
    @Override
    public final ConditionResult evaluate() {
        if (this.config instanceof JSONObject) {
            JSONObject jsonConfig = (JSONObject) this.config;
            String actionType = jsonConfig.getString("actionType");
            if ("expose".equals(actionType)) {
                List<String> scene = new ArrayList<>();
                JSONArray scenes = jsonConfig.getJSONArray("scene");
                // Unlike the page-entry checks, a missing scene array is allowed here and only
                // drops the scene filter.
                if (scenes != null) {
                    for (int i = 0; i < scenes.size(); i++) {
                        scene.add(scenes.getString(i));
                    }
                }
                String appSession = jsonConfig.getString("appSession");
                // -1 remains when no row is read. With that count "<1" matches but "0" does not.
                int visitTimes = -1;
                String actionName = jsonConfig.getString("actionName");

                JSONObject bizArgsIn = jsonConfig.getJSONObject("bizArgsIn");

                StringBuilder querySql = new StringBuilder("select count(*) from ")
                        .append(NodeCache.getNodeNameByType("expose"))
                        .append(" where ")
                        .append("actionType=").append("'").append("expose").append("'");


                // One scene becomes an equality test and several become an IN list. No scenes adds
                // no scene filter.
                if (scene.size() == 1) {
                    querySql.append(" and scene=").append(DatabaseUtils.sqlEscapeString(String.valueOf(scene.get(0))));
                } else if (scene.size() > 1) {
                    querySql.append(" and scene in (");
                    for (int i = 0; i < scene.size(); i++) {
                        if (i != 0) {
                            querySql.append(",");
                        }
                        querySql.append(DatabaseUtils.sqlEscapeString(String.valueOf(scene.get(i))));
                    }
                    querySql.append(") ");
                }
                // Only the literal "current" restricts the count to this session's
                // periodSessionId. Any other appSession value counts every session.
                if ("current".equals(appSession)) {
                    querySql.append(" and periodSessionId=")
                            .append("'").append(SessionStatus.getSessionTimestamp()).append("'");
                }
                if (!TextUtils.isEmpty(actionName)) {
                    querySql.append(" and actionName=").append(DatabaseUtils.sqlEscapeString(actionName));
                }
                // Each bizArgsIn entry adds an equality on the column named by its key. For
                // example, {"itemId":123} adds and "itemId"='123'.
                if (bizArgsIn != null && bizArgsIn.size() > 0) {
                    Set<String> keys = bizArgsIn.keySet();
                    for (String key : keys) {
                        querySql.append(String.format(" and %s=%s", quoteIdentifier(key),
                                DatabaseUtils.sqlEscapeString(String.valueOf(bizArgsIn.get(key)))));
                    }
                }
                String sql = querySql.toString();
                DataCollector.getInstance();
                SqliteStore sqLiteDatabase = StoreHolder.getStore();
                if (sqLiteDatabase == null) {
                    TLog.loge("behavix_track", "BehaviX-DataProvider", "getNodeByTypeAndName sqLiteDatabase null");
                } else {
                    Cursor cursor = sqLiteDatabase.query(sql);
                    // Reads the single count(*) value from the first row.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToNext();
                        visitTimes = cursor.getInt(0);
                        cursor.close();
                    }
                }
                boolean match = matchCount(visitTimes, jsonConfig.getString("count"));
                String.format("expose visitTimes:%s, match: %s, config:%s", visitTimes, match, this.config.toString());
                return new ConditionResult(match);
            }
        }
        return new ConditionResult();
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b" and the
     * key is read as a column name.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }
}
