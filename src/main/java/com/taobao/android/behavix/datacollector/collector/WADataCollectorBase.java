/*
 * Base collector: it holds the record to save in data, save returns -1 unless a subclass overrides
 * it, and safeToString maps null to "".
 */
package com.taobao.android.behavix.datacollector.collector;

import com.taobao.android.behavix.datacollector.core.WADataCollectorData;

public class WADataCollectorBase {
    public WADataCollectorData data = null;

    public long save(){
        return -1;
    }

    public static String safeToString(Object o){
        if(o == null)
            return "";

        return o.toString();
    }
}
