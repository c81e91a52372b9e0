/*
 * Saves one collected record as a row whose columns are named after the record's dataDict keys, in
 * a table named from its type and subtype. It returns -2 without data and -3 without a store.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import android.taobao.windvane.util.ConfigHelper;

public class DataDictCollector extends RawDataCollector {
    @Override
    public long save(){
        if(data == null){
            return -2;
        }
        if(getStore() == null){
            return -3;
        }

        ContentValues cv = new ContentValues();

        for (String en: data.dataDict.keySet()) {  // put keys and values to cv
            ConfigHelper.putCollectorValue(data.dataDict, en, cv, en);
        }

        // The table name is the result of a_2.a("") with type, "_" and subType appended, so type
        // "page" and subType "click" give a name ending in "page_click".
        return getStore().insert(com.ali.ha.fulltrace.a_2.a("").append(data.type)
                .append("_")
                .append(data.subType).toString(), cv);
    }
}
