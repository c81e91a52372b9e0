/*
 * One log entry with its level, module and optional trace and error fields. format() renders the
 * entry once and caches the text. Structured entries become a JSON object built with JSONStringer,
 * and plain entries are just ext. applyErrorCode sets errorCode from a string or number and can
 * raise the level to Error.
 */
package com.taobao.android.riverlogger;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONStringer;

public class RVLInfo {
    public RVLLevel level;
    public String module;
    public String traceId;
    public String parentId;
    public String errorCode;
    public String errorMsg;
    public String event;
    public String ext;
    public long timestamp;
    public boolean isStructured;

    /**
     * Cache for format(); once set, later field changes are not reflected.
     */
    private String formatted;

    RVLInfo(RVLLevel level, String module) {
        this.level = level;
        this.module = module;
        // Defaults are the current wall-clock time and unstructured output, so format() returns
        // ext as it is.
        timestamp = System.currentTimeMillis();
        isStructured = false;
    }

    public final String format() {
        if (formatted == null) {
            if (isStructured) {
                try {
                    JSONStringer stringer = new JSONStringer().object();
                    if (event != null) {
                        stringer.key("event").value(event);
                    }
                    if (traceId != null) {
                        stringer.key("id").value(traceId);
                    }
                    if (parentId != null) {
                        stringer.key("parentId").value(parentId);
                    }
                    // time is always written, so the object is never empty when ext is appended.
                    stringer.key("time").value(timestamp);
                    if (errorCode != null) {
                        // XXX 错误码缺失时此字段不输出
                        stringer.key("errorCode").value(errorCode);
                    }
                    if (errorMsg != null) {
                        stringer.key("errorMsg").value(errorMsg);
                    }
                    if (ext == null) {
                        stringer.endObject();
                        formatted = stringer.toString();
                    } else {
                        // ext is inserted raw rather than as a JSON string, so it must be valid
                        // JSON itself; for example, {"time":5 plus ext {"a":1} gives
                        // {"time":5,"ext":{"a":1}}.
                        formatted = stringer + ",\"ext\":" + ext + "}";
                    }
                } catch (JSONException ignore) {
                }
            } else {
                // Plain entries format to ext unchanged, which may be null.
                formatted = ext;
            }
        }
        // If building the JSON failed, formatted is still null, so null is returned and the next
        // call tries again.
        return formatted;
    }

    final boolean applyErrorCode(Object code) {
        String error;
        if (code == null) {
            return false;
        } else if (code instanceof String) {
            error = (String) code;
        } else if (code instanceof Number) {
            error = code.toString();
        } else {
            return false;
        }
        // Empty and "0" mean no error; for example, Integer 0 becomes "0" and is rejected, while
        // "E12" is stored.
        if (TextUtils.isEmpty(error) || "0".contentEquals(error)) {
            return false;
        }
        errorCode = error;
        // Larger values are less severe, so Info, Debug and Verbose become Error, while Warn,
        // Error and Off stay as they are.
        if (level.value > RVLLevel.Warn.value) {
            // XXX 自动把日志级别改为error
            level = RVLLevel.Error;
        }
        return true;
    }
}
