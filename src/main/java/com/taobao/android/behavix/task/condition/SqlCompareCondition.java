/*
 * Runs a SQL statement taken from the JSON config against the SQLite store and reads the first
 * column of the first row as a string. It can map that value through a "dataParser" rule and then
 * compares the outcome with the "compare" expression. Before the query, a ${appSessionId}
 * placeholder in the SQL is replaced by the current session timestamp. On a match the parsed value
 * becomes the result's matchValue. Otherwise, or when sql or compare is empty, the result is a
 * plain non-match.
 */
package com.taobao.android.behavix.task.condition;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.datacollector.DataCollector;
import com.taobao.android.behavix.datacollector.collector.StoreHolder;
import com.taobao.android.behavix.datacollector.collector.database.sqlite.SqliteStore;
import com.taobao.android.behavix.status.SessionStatus;
import com.taobao.tao.log.TLog;

import java.io.Serializable;

public final class SqlCompareCondition extends Condition {

    public SqlCompareCondition(Serializable config, ConfigModel configModel) {
        super(config, configModel);
    }

    @Override
    public final ConditionResult evaluate() {
        if (this.config instanceof JSONObject) {
            JSONObject jsonConfig = (JSONObject) this.config;
            String sql = jsonConfig.getString("sql");
            if (TextUtils.isEmpty(sql)) {
                return new ConditionResult(false);
            }
            String result = null;

            if (!TextUtils.isEmpty(sql)) {
                // fill in the ${appSessionId} placeholder with the current session timestamp
                int start = sql.indexOf("${");
                // Only the first "${" is examined, and only when it is past index 0, so SQL that
                // begins with the placeholder is left as is. Each occurrence of that exact
                // placeholder is then replaced. Keys other than appSessionId are ignored.
                if (start > 0) {
                    int end = sql.indexOf("}", start);
                    if (start < end) {
                        String key = sql.substring(start + 2, end);
                        if (!TextUtils.isEmpty(key)) {
                            String placeholder = sql.substring(start, end + 1);
                            if (key.equals("appSessionId")) {
                                sql = sql.replace(placeholder, SessionStatus.getSessionTimestamp());
                            }
                        }
                    }
                }
            }
            DataCollector.getInstance();
            SqliteStore sqLiteDatabase = StoreHolder.getStore();
            // With no store, result stays null and is handled like an empty query result.
            if (sqLiteDatabase == null) {
                TLog.loge("behavix_track", "BehaviX-DataProvider", "getNodeByTypeAndName sqLiteDatabase null");
            } else {
                // The finally block closes the cursor even when reading the first cell throws.
                Cursor cursor = sqLiteDatabase.query(sql);
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToNext();
                        result = cursor.getString(0);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            String value = null;
            String dataParser = jsonConfig.getString("dataParser");
            if (!TextUtils.isEmpty(dataParser)) {
                try {
                    if (dataParser.startsWith("map:")) {
                        // "map:from-to,..." maps the query result to another value
                        String cfg = dataParser.substring("map:".length());
                        // Map entries are "from-to" pairs, and the first entry whose from part
                        // equals the result wins. An empty result is looked up as "null". For
                        // example, "map:0-new,1-old" turns result "1" into "old". A result with no
                        // entry leaves value null. Entries containing extra dashes split into more
                        // than two parts and are skipped.
                        String[] mapItem = cfg.split(",");
                        if (mapItem.length != 0) {
                            String current = TextUtils.isEmpty(result) ? "null" : result;

                            for (String s : mapItem) {
                                if (!TextUtils.isEmpty(s)) {
                                    String[] kv = s.split("-");
                                    if (kv.length == 2) {
                                        if (current.equals(kv[0])) {
                                            value = kv[1];
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (dataParser.startsWith("loop:")) {
                        // "loop:a,b,c" takes the entry after the query result, wrapping around
                        String cfg = dataParser.substring("loop:".length());
                        String[] mapItem = cfg.split(",");
                        if (mapItem.length != 0) {
                            // The first entry is the default for an empty or unlisted result. For
                            // example, with "loop:a,b,c" the result "a" gives "b", "c" wraps round
                            // to "a", and "x" gives "a".
                            value = mapItem[0];
                            if (!TextUtils.isEmpty(result)) {
                                for (int i = 0; i < mapItem.length; i++) {
                                    if (result.equals(mapItem[i])) {
                                        value = i == mapItem.length - 1 ? mapItem[0] : mapItem[i + 1];
                                        break;
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                }
            } else {
                // Without a dataParser, the raw query string is compared directly.
                value = result;
            }
            String compare = jsonConfig.getString("compare");

            if (TextUtils.isEmpty(compare)) {
                return new ConditionResult(false);
            }

            boolean match = false;
            if (!TextUtils.isEmpty(compare)) {

                String compared = value;
                // An empty value is compared as the string "null". So "==null" matches a missing
                // row, while the numeric operators fail to parse it and give false.
                if (TextUtils.isEmpty(compared)) {
                    compared = "null";
                }
                try {
                    // Two-character operators are checked before their one-character prefixes.
                    // Numeric operators parse both sides as int, so a non-integer on either side
                    // gives false. For example, value "5" with ">=3" matches. A compare string
                    // with no known operator leaves match false.
                    if (compare.startsWith(">=")) {
                        int v = Integer.parseInt(compared);
                        int c = Integer.parseInt(compare.substring(2));
                        if (v < c) {
                            match = false;
                        } else {
                            match = true;
                        }
                    } else if (compare.startsWith(">")) {
                        int v = Integer.parseInt(compared);
                        int c = Integer.parseInt(compare.substring(1));
                        if (v <= c) {
                            match = false;
                        } else {
                            match = true;
                        }
                    } else if (compare.startsWith("<=")) {
                        int v = Integer.parseInt(compared);
                        int c = Integer.parseInt(compare.substring(2));
                        if (v > c) {
                            match = false;
                        } else {
                            match = true;
                        }
                    } else if (compare.startsWith("<")) {
                        int v = Integer.parseInt(compared);
                        int c = Integer.parseInt(compare.substring(1));
                        if (v >= c) {
                            match = false;
                        } else {
                            match = true;
                        }
                    } else if (compare.startsWith("!=")) {
                        // "!=" and "==" compare exact, case-sensitive strings. For example, "==1"
                        // matches the value "1".
                        String c = compare.substring(2);
                        match =  !compared.equals(c);
                    } else if (compare.startsWith("==")) {
                        String c = compare.substring(2);
                        match = compared.equals(c);
                    }
                } catch (Exception e) {
                    match = false;
                }
            }
            String.format("run sql:%s", result);
            if (match) {
                // The matchValue is the parsed value, not the raw query result. A match through
                // "==null" returns it as null.
                return new ConditionResult(value);
            } else {
                return new ConditionResult(false);
            }

        }
        return new ConditionResult(false);
    }
}
