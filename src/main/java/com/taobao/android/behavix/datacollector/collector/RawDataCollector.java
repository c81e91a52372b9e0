/*
 * Holds the static SqliteStore that every collector here writes through. By default it stores a
 * record as one dc_raw row, with the whole dataDict serialized to a single JSON text column next
 * to type, subtype, collect time and the wall-clock save time.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.datacollector.collector.database.sqlite.SqliteStore;

public class RawDataCollector extends WADataCollectorBase {

    public static SqliteStore store = null;

    /**
     * The store is created lazily on the first call, and constructing it opens the database file,
     * so the first save pays the open cost.
     */
    public static SqliteStore getStore() {
        if (store != null)
            return store;
        store = new SqliteStore();

        return store;
    }

    @Override
    public long save(){
        if(data == null){
            return -2;
        }
        if(getStore() == null){
            return -3;
        }

        ContentValues cv = new ContentValues();
        cv.put("type", data.type);
        cv.put("subtype", data.subType);
        cv.put("collect_time", data.datetime);
        // The dictionary is serialized with fastjson, so new keys need no new columns in dc_raw.
        cv.put("data", JSON.toJSONString(data.dataDict));
        cv.put("create_time", System.currentTimeMillis());

        return getStore().insert("dc_raw", cv);
    }
}
