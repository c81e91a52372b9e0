package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import android.taobao.windvane.util.m_2;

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

        m_2.b(data.dataDict, "leftNode", cv, "leftNode");
        m_2.b(data.dataDict, "rightNode", cv, "rightNode");
        m_2.b(data.dataDict, "leftActionType", cv, "leftActionType");
        m_2.b(data.dataDict, "leftActionName", cv, "leftActionName");
        m_2.b(data.dataDict, "rightActionType", cv, "rightActionType");
        m_2.b(data.dataDict, "rightActionName", cv, "rightActionName");
        cv.put("args", safeToString(data.dataDict.get("args")));

        cv.put("dc_create_time", System.currentTimeMillis());

        return getStore().insert("dc_userBehavior_edge", cv);
    }
}
