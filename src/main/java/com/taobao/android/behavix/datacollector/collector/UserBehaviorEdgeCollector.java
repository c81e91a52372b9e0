/*
 * Writes one behavior edge per save into dc_userBehavior_edge. It copies six fixed dataDict keys
 * plus args, rather than every key as its DataDictCollector parent does. It keeps the same -2 (no
 * data) and -3 (no store) early returns, and otherwise returns the insert result.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import android.taobao.windvane.util.ConfigHelper;

public final class UserBehaviorEdgeCollector extends DataDictCollector {

    @Override
    public final long save(){
        if(data == null){
            return -2;
        }
        if(getStore() == null){
            return -3;
        }

        ContentValues cv = new ContentValues();

        ConfigHelper.putCollectorValue(data.dataDict, "leftNode", cv, "leftNode");
        ConfigHelper.putCollectorValue(data.dataDict, "rightNode", cv, "rightNode");
        ConfigHelper.putCollectorValue(data.dataDict, "leftActionType", cv, "leftActionType");
        ConfigHelper.putCollectorValue(data.dataDict, "leftActionName", cv, "leftActionName");
        ConfigHelper.putCollectorValue(data.dataDict, "rightActionType", cv, "rightActionType");
        ConfigHelper.putCollectorValue(data.dataDict, "rightActionName", cv, "rightActionName");
        // args goes through safeToString, so a missing or null entry is stored as an empty string,
        // and any other object as its toString().
        cv.put("args", safeToString(data.dataDict.get("args")));

        // Save time in milliseconds since the epoch, set here rather than taken from the
        // dictionary.
        cv.put("dc_create_time", System.currentTimeMillis());

        return getStore().insert("dc_userBehavior_edge", cv);
    }
}
