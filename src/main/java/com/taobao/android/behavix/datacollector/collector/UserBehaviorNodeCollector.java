/*
 * Writes one behavior node row per save into dc_userBehavior_node, built from a fixed list of
 * dataDict keys. ConfigHelper.putCollectorValue copies most keys, each under the same name as its
 * column. toScene and reserve2 instead go through safeToString, so they are written even when
 * absent. The method returns -2 with no data, -3 with no store, and otherwise the insert result.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import android.taobao.windvane.util.ConfigHelper;

public final class UserBehaviorNodeCollector extends RawDataCollector {

    @Override
    public final long save(){
        if(data == null){
            return -2;
        }
        if(getStore() == null){
            return -3;
        }

        ContentValues cv = new ContentValues();

        // Each call passes the same string as the dictionary key and as the column name, so
        // renaming a column means changing both arguments.
        ConfigHelper.putCollectorValue(data.dataDict, "sessionId", cv, "sessionId");
        ConfigHelper.putCollectorValue(data.dataDict, "", cv, "");
        ConfigHelper.putCollectorValue(data.dataDict, "scene", cv, "scene");
        ConfigHelper.putCollectorValue(data.dataDict, "createTime", cv, "createTime");
        ConfigHelper.putCollectorValue(data.dataDict, "updateTime", cv, "updateTime");
        ConfigHelper.putCollectorValue(data.dataDict, "userId", cv, "userId");
        ConfigHelper.putCollectorValue(data.dataDict, "actionType", cv, "actionType");
        ConfigHelper.putCollectorValue(data.dataDict, "actionName", cv, "actionName");
        ConfigHelper.putCollectorValue(data.dataDict, "actionDuration", cv, "actionDuration");
        ConfigHelper.putCollectorValue(data.dataDict, "actionArgs", cv, "actionArgs");
        ConfigHelper.putCollectorValue(data.dataDict, "", cv, "");
        ConfigHelper.putCollectorValue(data.dataDict, "isFirstEnter", cv, "isFirstEnter");
        ConfigHelper.putCollectorValue(data.dataDict, "fromScene", cv, "fromScene");
        // toScene is always put: a null or missing value becomes "", and any other object becomes
        // its toString().
        cv.put("toScene", safeToString(data.dataDict.get("toScene")));

        // Collector-side save time in milliseconds, independent of the createTime and updateTime
        // copied from the dictionary.
        cv.put("dc_create_time", System.currentTimeMillis());

        ConfigHelper.putCollectorValue(data.dataDict, "reserve1", cv, "reserve1");
        cv.put("reserve2", safeToString(data.dataDict.get("reserve2")));

        // Returns the new rowid, or -1 when the insert fails.
        return getStore().insert("dc_userBehavior_node", cv);
    }
}
