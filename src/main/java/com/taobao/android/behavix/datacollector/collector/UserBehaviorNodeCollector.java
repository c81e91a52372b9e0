package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import android.taobao.windvane.util.m_2;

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

        m_2.b(data.dataDict, "sessionId", cv, "sessionId");
        m_2.b(data.dataDict, "", cv, "");
        m_2.b(data.dataDict, "scene", cv, "scene");
        m_2.b(data.dataDict, "createTime", cv, "createTime");
        m_2.b(data.dataDict, "updateTime", cv, "updateTime");
        m_2.b(data.dataDict, "userId", cv, "userId");
        m_2.b(data.dataDict, "actionType", cv, "actionType");
        m_2.b(data.dataDict, "actionName", cv, "actionName");
        m_2.b(data.dataDict, "actionDuration", cv, "actionDuration");
        m_2.b(data.dataDict, "actionArgs", cv, "actionArgs");
        m_2.b(data.dataDict, "", cv, "");
        m_2.b(data.dataDict, "isFirstEnter", cv, "isFirstEnter");
        m_2.b(data.dataDict, "fromScene", cv, "fromScene");
        cv.put("toScene", safeToString(data.dataDict.get("toScene")));

        cv.put("dc_create_time", System.currentTimeMillis());

        m_2.b(data.dataDict, "reserve1", cv, "reserve1");
        cv.put("reserve2", safeToString(data.dataDict.get("reserve2")));

        return getStore().insert("dc_userBehavior_node", cv);
    }
}
