/*
 * Parses the popular-search response by returning the response JSON object unchanged, so the
 * callback receives the raw object it casts back to JSONObject.
 */
package com.zalnotra.android.search.sap.popular;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;

final class PopularResultParser extends com.taobao.android.searchbaseframe.net.impl.a_2 {

    @Override
    @WorkerThread
    protected final Object c(@NonNull JSONObject data) {
        return data;
    }

}
