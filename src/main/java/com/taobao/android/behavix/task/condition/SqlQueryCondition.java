/*
 * Runs a SQL query from the JSON config and collects every row as a JSON object mapping column
 * name to string value. Before the query, ${appSessionId} is substituted and the text is evaluated
 * through the ConfigModel's expression support. The rows are stored in a context under this
 * condition's id, next to the model's match results. The config's "and" and "or" rule lists are
 * then checked against that context with templated operands. When both lists pass or are absent,
 * the row array itself is returned as a matching result.
 */
package com.taobao.android.behavix.task.condition;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.datacollector.DataCollector;
import com.taobao.android.behavix.datacollector.collector.StoreHolder;
import com.taobao.android.behavix.datacollector.collector.database.sqlite.SqliteStore;
import com.taobao.android.behavix.status.SessionStatus;
import com.taobao.android.behavix.task.condition.expr.TemplateParser;
import com.taobao.tao.log.TLog;

import java.io.Serializable;

public final class SqlQueryCondition extends Condition {

    public SqlQueryCondition(Serializable config, ConfigModel configModel) {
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
            ConfigModel model = configModel;
            if (!TextUtils.isEmpty(sql)) {
                // fill in the ${appSessionId} placeholder with the current session timestamp
                int start = sql.indexOf("${");
                // As in SqlCompareCondition, only a first "${" found past index 0 is considered.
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
            // The substituted SQL then goes through the model's evaluateExpr. configModel must be
            // non-null here, and the value it returns is cast to String.
            sql = (String) model.evaluateExpr(sql);
            JSONArray result = new JSONArray();

            // SQL that is empty after evaluation skips the query and leaves result as an empty
            // array.
            if (!TextUtils.isEmpty(sql)) {
                DataCollector.getInstance();
                SqliteStore sqLiteDatabase = StoreHolder.getStore();
                if (sqLiteDatabase == null) {
                    TLog.loge("behavix_track", "BehaviX-DataProvider", "getNodeByTypeAndName sqLiteDatabase null");
                } else {
                    Cursor cursor = sqLiteDatabase.query(sql);
                    result = new JSONArray();
                    if (cursor != null) {
                        // Each row becomes one JSON object keyed by column name, with values read
                        // as strings. A value that fails to read is left out of that row.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int columnCount = cursor.getColumnCount();
                            JSONObject cursorObj = new JSONObject();
                            for (int i = 0; i < columnCount; i++) {
                                if (cursor.getColumnName(i) != null) {
                                    try {
                                        cursorObj.put(cursor.getColumnName(i),
                                                cursor.getString(i));
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                            result.add(cursorObj);

                            cursor.moveToNext();
                        }
                        cursor.close();
                    }
                    result.toString();
                }
            }

            JSONObject context = new JSONObject();
            // The rows are added after the match results, so they override any entry that shares
            // this condition's id.
            context.putAll(configModel.getMatchResult());
            context.put(getId(), result);

            JSONArray andExpr = jsonConfig.getJSONArray("and");
            // Every "and" rule must hold, and the first false one ends evaluation with a
            // non-match. An absent or empty list imposes nothing.
            if (andExpr != null && andExpr.size() > 0) {
                boolean matched = true;
                if (andExpr.size() == 0) {
                    matched = false;
                } else {
                    for (int i = 0; i < andExpr.size(); i++) {
                        String cond = andExpr.getString(i);
                        if (!evaluateRule(context, cond)) {
                            matched = false;
                            break;
                        }
                    }
                }
                if (!matched) {
                    return new ConditionResult(false);
                }
            }

            JSONArray orExpr = jsonConfig.getJSONArray("or");
            // When the list is non-empty, at least one "or" rule must hold.
            if (orExpr != null && orExpr.size() > 0) {

                boolean or = false;
                if (orExpr.size() != 0) {
                    for (int i = 0; i < orExpr.size(); i++) {
                        String cond = orExpr.getString(i);
                        if (evaluateRule(context, cond)) {
                            or = true;
                            break;
                        }
                    }
                }
                if (!or) {
                    return new ConditionResult(false);
                }
            }


            // matchValue is the full row array. It is empty when the store was missing or the
            // query returned no rows.
            return new ConditionResult(result);
        }
        return new ConditionResult(false);
    }

    /**
     * Picks the operator by substring search in a fixed order, so ">=" is found before ">" and
     * "<=" before "<". A rule with no known operator, or one that throws, gives false.
     */
    private static boolean evaluateRule(JSONObject cellData, String rule) {

        try {
            if (rule.contains(">=")) {
                return compareNumeric(rule, ">=", cellData);
            } else if (rule.contains(">")) {
                return compareNumeric(rule, ">", cellData);
            } else if (rule.contains("<=")) {
                return compareNumeric(rule, "<=", cellData);
            } else if (rule.contains("<")) {
                return compareNumeric(rule, "<", cellData);
            } else if (rule.contains("!=")) {
                return compareString(rule, "!=", cellData);
            } else if (rule.contains("==")) {
                return compareString(rule, "==", cellData);
            } else if (rule.contains("~")) {
                return compareString(rule, "~", cellData);
            } else if (rule.contains("!~")) {
                return compareString(rule, "!~", cellData);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Renders both operands through TemplateParser against the context, converts them to strings
     * and compares them as longs. An empty or non-numeric side, including one rendered as "null",
     * gives false. For example, operands rendering to "12" and "10" with ">" give true.
     */
    private static boolean compareNumeric(String rule, String s, JSONObject cellData) {
        try {
            String[] param = splitOperands(rule, s);
            String key = String.valueOf(TemplateParser.render(cellData, param[0]));
            String value = String.valueOf(TemplateParser.render(cellData, param[1]));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return false;
            }

            if (">=".equals(s)) {
                if( Long.parseLong(key) < Long.parseLong(value)){
                    return false;
                }
                return true;
            } else if (">".equals(s)) {
                if( Long.parseLong(key) <= Long.parseLong(value)){
                    return false;
                }
                return true;
            } else if ("<=".equals(s)) {
                if( Long.parseLong(key) > Long.parseLong(value)){
                    return false;
                }
                return true;
            } else if ("<".equals(s)) {
                return Long.parseLong(key) < Long.parseLong(value);
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Compares the rendered operands ignoring case. "==" and "!=" test equality, and "~" and "!~"
     * test lower-cased substring containment. For example, "Shoes" ~ "sho" is true.
     */
    private static boolean compareString(String rule, String s, JSONObject cellData) {
        try {
            String[] param = splitOperands(rule, s);
            String key = String.valueOf(TemplateParser.render(cellData, param[0]));
            String value = String.valueOf(TemplateParser.render(cellData, param[1]));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return false;
            }

            if ("!=".equals(s)) {
                return !key.equalsIgnoreCase(value);
            } else if ("==".equals(s)) {
                return key.equalsIgnoreCase(value);
            } else if ("~".equals(s)) {
                return key.toLowerCase().contains(value.toLowerCase());
            } else if ("!~".equals(s)) {
                return !key.toLowerCase().contains(value.toLowerCase());
            }
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * split treats the operator as a regular expression and drops trailing empty strings. So "a=="
     * yields fewer than two parts and returns two empty operands, which the callers reject. Parts
     * beyond the second are ignored, and each operand is trimmed.
     */
    private static String[] splitOperands(String rule, String s) {
        String[] param = new String[]{"", ""};
        String[] split = rule.split(s);
        if (split == null || split.length < 2) {
            return param;
        }
        String t = split[0];
        if (t != null) {
            param[0] = t.trim();
        }
        t = split[1];
        if (t != null) {
            param[1] = t.trim();
        }
        return param;
    }
}
