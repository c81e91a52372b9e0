/*
 * Holds one configured action read from a JSON object: its type, parameter object and success and
 * fail ids, plus an environment JSON object that expressions are evaluated against. Every getter
 * passes the stored raw value through ExpressionEvaluator with the current environment. Results
 * therefore change when setEnvData replaces the environment or when other code writes into it, as
 * BaseAction.mergeResult does. The typed getTaskParam pairs that evaluation with coerceToType,
 * which converts the evaluated value to the type of the supplied default.
 */
package com.zalnotra.android.ug.biz.action;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.ultron.expr.ExpressionEvaluator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActionModel implements Serializable {

    /**
     * Starts as an empty object and is replaced only by a non-null argument to setEnvData, so it
     * is never null; callers get and set this same reference.
     */
    @NonNull
    private JSONObject mEnvData;

    //all extra properties maps here
    public Map<String, Object> mExtras;

    /**
     * Marked transient, so Java serialization skips it and a deserialized model has null here,
     * which the trigger methods in BaseAction check for.
     */
    @Nullable
    public transient ActionCenter mActionCenter;

    //======== config data region========

    private String mActionType;
    /**
     * Raw parameters; each value may be an expression and is only evaluated when read through
     * getTaskParam.
     */
    private JSONObject mActionParams;
    private String mSuccess;
    private String mFail;

    //======== config data region end ======

    public ActionModel(JSONObject data, @Nullable ActionCenter actionCenter) {

        // With null data the four config fields stay null, which getTaskParam treats as having no
        // parameters.
        mExtras = new HashMap<>();
        mEnvData = new JSONObject();
        if (data != null) {
            mActionType = data.getString("actionType");
            mActionParams = data.getJSONObject("actionParams");
            mSuccess = data.getString("success");
            mFail = data.getString("fail");
        }

        mActionCenter = actionCenter;
    }

    /**
     * Returns defValue for null input, for failed parsing and for any default whose type is not
     * String, Boolean, Integer, Long, Float or Double, so the default's runtime type picks the
     * branch and a null default always comes back as null. Example: default 0 with value "3000"
     * parses to 3000, but value 3.0 becomes "3.0", fails parseInt and gives 0.
     */
    private static <T> T coerceToType(Object dataValue, T defValue) {
        if (dataValue == null)
            return defValue;
        try
        {
            if (defValue instanceof String) {
                return (T)String.valueOf(dataValue);
            } else if (defValue instanceof Boolean) {
                if (dataValue instanceof Boolean)
                    return (T)dataValue;
                else {
                    String txt = String.valueOf(dataValue);
                    // Substring test on the lowercased text, so "TRUE" gives true and "1" falls
                    // through to defValue; "true" is checked before "false".
                    if (txt.toLowerCase().contains("true"))
                        return (T)(Boolean)true;
                    else if (txt.toLowerCase().contains("false"))
                        return (T)(Boolean)false;
                    else
                        return defValue;
                }
            } else if (defValue instanceof Integer) {
                if (dataValue instanceof Integer)
                    return (T)dataValue;
                else {
                    String txt = String.valueOf(dataValue);

                    try {
                        int value = Integer.parseInt(txt);
                        return (T)(Integer)value;
                    } catch (Throwable e) {
                        return defValue;
                    }

                }
            } else if (defValue instanceof Long) {
                if (dataValue instanceof Long)
                    return (T)dataValue;
                else {
                    String txt = String.valueOf(dataValue);

                    try {
                        long value = Long.parseLong(txt);
                        return (T)(Long)value;
                    } catch (Throwable e) {
                        return defValue;
                    }
                }

            } else if (defValue instanceof Float)
            {
                if (dataValue instanceof Float)
                    return (T)dataValue;
                else {
                    String txt = String.valueOf(dataValue);

                    try {
                        float value = Float.parseFloat(txt);
                        return (T)(Float)value;
                    } catch (Throwable e) {
                        return defValue;
                    }
                }

            } else if (defValue instanceof Double)
            {
                if (dataValue instanceof Double)
                    return (T)dataValue;
                else {
                    String txt = String.valueOf(dataValue);

                    try {
                        double value = Double.parseDouble(txt);
                        return (T)(Double)value;
                    } catch (Throwable e) {
                        return defValue;
                    }
                }
            }
            else {
                return defValue;
            }
        } catch (Throwable ex) {

        }
        return defValue;
    }

    public void evalAll() {
        ExpressionEvaluator.evaluate(getEnvData(), mActionType);
        ExpressionEvaluator.evaluate(getEnvData(), mActionParams);
        ExpressionEvaluator.evaluate(getEnvData(), mSuccess);
        ExpressionEvaluator.evaluate(getEnvData(), mFail);
    }

    @NonNull
    public ActionCenter getActionCenter() {
        return mActionCenter;
    }

    /**
     * String.valueOf turns a null evaluation result into the text "null" rather than null; the
     * same holds for the two action-id getters.
     */
    public String getActionType() {
        return String.valueOf(ExpressionEvaluator.evaluate(getEnvData(), mActionType));
    }

    @NonNull
    public JSONObject getEnvData() {
        return mEnvData;
    }

    public String getFailActionId() {
        return String.valueOf(ExpressionEvaluator.evaluate(getEnvData(), mFail));
    }

    public String getSuccessActionId() {
        return String.valueOf(ExpressionEvaluator.evaluate(getEnvData(), mSuccess));
    }

    @Nullable
    public Object getTaskParam(String key) {
        if (mActionParams != null){
            Object val = mActionParams.get(key);
            return ExpressionEvaluator.evaluate(getEnvData(), val);
        }
        return null;
    }

    /**
     * Any exception from evaluation or coercion is swallowed and the default returned, as it is
     * when there are no parameters.
     */
    public <T> T getTaskParam(String key, T defVal){
        try{
            if (mActionParams != null){
                Object val = mActionParams.get(key);
                val = ExpressionEvaluator.evaluate(getEnvData(), val);
                return coerceToType(val, defVal);
            }
        } catch (Throwable ex){
        }
        return defVal;
    }

    public void setEnvData(@Nullable JSONObject envData) {
        if (envData != null) {
            mEnvData = envData;
        }
    }
}
