/*
 * Wraps one JSONObject that serves as the environment expressions are evaluated against. It holds
 * top-level data plus two nested scopes stored under the keys "global" and "self". getData
 * replaces a null object with an empty one on first use, so every add method works even after
 * construction with null. addGlobal and addSelf merge shallowly into their scope, while
 * addSelfEntry merges into one named entry inside the self scope.
 */
package com.zalnotra.android.ug.ultron.expr;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public final class ExpressionContext {

    private JSONObject data;

    public ExpressionContext() {
        data = new JSONObject();
    }

    /**
     * Keeps the caller's object itself, so later adds change that object; a null argument is
     * replaced on the first getData call.
     */
    public ExpressionContext(JSONObject context) {
        this.data = context;
    }

    public final JSONObject getData() {
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }

    /** The data the expressions are evaluated against (same object as getData). */
    public final JSONObject getEnvData() {
        return getData();
    }

    /** Merges data into the top level; keys already there are overwritten. Null changes nothing. */
    public final void addData(@Nullable JSONObject data) {
        if (data == null) {
            return;
        }
        getData().putAll(data);
    }

    public final void addGlobal(@Nullable JSONObject data) {
        if (data == null) {
            return;
        }
        getScope("global").putAll(data);
    }

    public final void addSelf(@Nullable JSONObject data) {
        if (data == null) {
            return;
        }
        getScope("self").putAll(data);
    }

    public final void addSelfEntry(@Nullable JSONObject data, String key) {
        if (key == null || data == null) {
            return;
        }
        JSONObject selfData = getScope("self");
        if (selfData == null || TextUtils.isEmpty(key) || data.isEmpty()) {
            return;
        }
        // When the key holds a JSONObject, data is merged into it in place. When the lookup yields
        // null, or the key is absent, data itself is stored under the key, so later changes to
        // data show through.
        if (selfData.containsKey(key)) {
            JSONObject object = selfData.getJSONObject(key);
            if (object != null) {
                object.putAll(data);
                return;
            }
        }
        selfData.put(key, data);
    }

    @NonNull
    private JSONObject getScope(String key) {
        // Creates an empty scope object on first use so the putAll calls above always have a
        // target.
        if (!getData().containsKey(key)) {
            getData().put(key, new JSONObject());
        }
        return getData().getJSONObject(key);
    }
}
