package com.zalnotra.android.provider.poplayer;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop request callback.
 * ERROR_CODE = 'JSON_PARSE_EXCEPTION' : parse json error
 */
public interface DataCallback {

    /**
     * Either argument may be null. The bare success listener sends both as null.
     */
    void onSuccess(@Nullable HashMap metaMap, @Nullable JSONObject infoJson);

    /** Same as onSuccess (the name the request listeners use). */
    default void onData(@Nullable HashMap metaMap, @Nullable JSONObject infoJson) {
        onSuccess(metaMap, infoJson);
    }

    /**
     * errorCode is JSON_PARSE_EXCEPTION when the body could not be read or parsed.
     */
    void onFailure(String errorCode, String errorMessage, MtopResponse response);

}
