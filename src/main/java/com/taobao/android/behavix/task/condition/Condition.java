/*
 * Base type for task conditions. It holds the raw config and its ConfigModel, and subclasses
 * override evaluate to inspect the config and return a ConditionResult. The default evaluate never
 * matches. matchCount supplies the shared count-expression rule, and getId reads an optional "id"
 * from JSON configs.
 */
package com.taobao.android.behavix.task.condition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;

import java.io.Serializable;

public class Condition {
    protected Object config;
    protected ConfigModel configModel;

    public Condition(Serializable config, ConfigModel configModel) {
        this.config = config;
        this.configModel = configModel;
    }

    /**
     * Reads countStr as an optional operator followed by an integer. ">=" and "<=" are tested
     * before ">" and "<", so the two-character forms are not misread. For example, ">=3" with 5
     * gives true and "2" with 2 gives true. Null, empty or unparseable text such as ">abc" or " 3"
     * gives false.
     */
    protected static boolean matchCount(int visitTimes, String countStr) {
        if (TextUtils.isEmpty(countStr)) {
            return false;
        }

        try {
            if (countStr.startsWith(">=")) {
                return visitTimes >= Integer.parseInt(countStr.substring(2));
            } else if (countStr.startsWith(">")) {
                return visitTimes > Integer.parseInt(countStr.substring(1));
            } else if (countStr.startsWith("<=")) {
                return visitTimes <= Integer.parseInt(countStr.substring(2));
            } else if (countStr.startsWith("<")) {
                return visitTimes < Integer.parseInt(countStr.substring(1));
            } else {
                return visitTimes == Integer.parseInt(countStr);
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns null for a non-JSON config or when "id" is absent.
     */
    public final String getId() {
        if (config instanceof JSONObject) {
            try {
                return ((JSONObject) config).getString("id");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public ConditionResult evaluate() {
        return new ConditionResult(false);
    }

    /**
     * The Serializable constructor always marks a match and carries a value. The other two
     * constructors set matchValue to an empty string.
     */
    public static class ConditionResult {
        public boolean isMatch;
        public Object matchValue;

        public ConditionResult(Serializable value) {
            this.isMatch = true;
            this.matchValue = value;
        }

        public ConditionResult(boolean isMatch) {
            this.matchValue = "";
            this.isMatch = isMatch;
        }

        public ConditionResult() {
            this.isMatch = false;
            this.matchValue = "";
        }
    }
}
