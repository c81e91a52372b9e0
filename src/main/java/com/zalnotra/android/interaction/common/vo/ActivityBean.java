/*
 * Holds one activity with its sessions and picks a session for a given moment. Each finder scans
 * the sessions in list order and returns the first match or null, so the list order decides which
 * of several matches wins. preExposePeriod opens an exposure window before each session start. The
 * config parser is built lazily from activityConfigJson and then cached.
 */
package com.zalnotra.android.interaction.common.vo;

import com.ali.alihadeviceevaluator.util.b_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.interaction.shake.bean.Action;
import com.zalnotra.android.interaction.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityBean implements Serializable {

    public static final String ACTIVITY_TYPE_SHAKE = "shaking";
    public static final String ACTIVITY_TYPE_SCAN_MONEY = "SCAN_MONEY";
    public static final String ACTIVITY_TYPE_SCAN_LOGO = "SCAN_LOGO";

    // 活动id
    public String activityId;
    // 活动code
    public String activityCode;
    // 活动类型
    public String activityType;
    // 活动开始时间
    public long startTime;
    // 活动结束时间
    public long endTime;

    /**
     * Stays null until it is assigned or until the first addSession call creates it.
     */
    public List<Session> sessions;

    public Action action;

    //曝光提前量
    public long preExposePeriod;

    // 活动配置
    public JSONObject activityConfigJson;

    public String bizParamJson;

    /**
     * Cached by getConfigParser and stays null for activities that are not "shaking".
     */
    private IConfigParser configParser;
    
    public void addSession(Session toAddSession) {
        if (sessions == null) {
            sessions = new ArrayList<>();
        }
        sessions.add(toAddSession);
    }

    public String getBizParamJson() {
        return bizParamJson;
    }

    /**
     * Only the "shaking" type gets a parser, a ShakeConfigParser over activityConfigJson, and
     * every other type gets null. The parser is kept after the first call, so later changes to
     * activityConfigJson are not seen.
     */
    public IConfigParser getConfigParser(){
        if (configParser == null && ACTIVITY_TYPE_SHAKE.equals(activityType)){
            configParser = new ShakeConfigParser(activityConfigJson);
        }

        return configParser;
    }

    public void setBizParamJson(String bizParamJson) {
        this.bizParamJson = bizParamJson;
    }

    /**
     * 取当前最近可用的session
     * @param currentTime 当前时间
     */
    public Session findRecentlyValidSession(long currentTime) {
        // Returns the first session that has not started yet. With starts at 100 and 200, a
        // currentTime of 150 gives the 200 session and a currentTime of 250 gives null.
        Session runningSession = null;
        if(!StringUtils2.isEmpty(sessions)){
            for (int i = 0; i < sessions.size(); i++) {
                Session session = sessions.get(i);
                if(currentTime < session.startTime){
                    runningSession = session;
                    break;
                }
            }
        }
        return runningSession;
    }

    /**
     * 进行中的session
     */
    public Session findRunningSession() {
        // Returns the first session for which b_2.e accepts its startTime and endTime.
        Session runningSession = null;
        if(!StringUtils2.isEmpty(sessions)){
            for (Session session : sessions) {
                if(b_2.e(session.startTime, session.endTime)){
                    runningSession = session;
                    break;
                }
            }
        }
        return runningSession;
    }

    /**
     * 进行中的session，开始和结束时间两端各放宽currentDate
     * @param currentDate 放宽的时长
     */
    public Session findRunningSession(long currentDate) {
        // Widens each end by currentDate before the b_2.e check, so start 1000, end 2000 and
        // currentDate 100 pass 900 and 2100.
        Session runningSession = null;
        if(!StringUtils2.isEmpty(sessions)){
            for (Session session : sessions) {
                if(b_2.e(session.startTime - currentDate,
                        session.endTime + currentDate)){
                    runningSession = session;
                    break;
                }
            }
        }
        return runningSession;
    }

    /**
     * 取当前最新的可用来曝光的session
     */
    public Session findRecentlyValidSessionByExpose() {
        // Checks the preExposePeriod window before each start. A start of 5000 with a
        // preExposePeriod of 600 passes 4400 and 5000 to b_2.e.
        Session runSession = null;
        if(!StringUtils2.isEmpty(sessions)){
            for (Session session : sessions) {
                long sessionTime = session.startTime;
                if(b_2.e(sessionTime - preExposePeriod, sessionTime)){
                    runSession = session;
                    break;
                }
            }
        }
        return runSession;
    }

    /**
     * Returns the first session whose exposure window has not opened yet. With start 5000 and
     * preExposePeriod 600, currentDate 4000 matches because 4000 < 4400, while currentDate 4500
     * skips that session.
     */
    public Session findRecentlyValidSessionByExpose(long currentDate) {
        Session runSession = null;
        if(!StringUtils2.isEmpty(sessions)){
            for (int i = 0; i < sessions.size(); i++) {
                Session session = sessions.get(i);
                if(currentDate < session.startTime - preExposePeriod){
                    runSession = session;
                    break;
                }
            }
        }
        return runSession;
    }

    @Override
    public String toString() {
        return super.toString() + "[activityId: " + activityId + " startTime: " + new Date(startTime) + " endTime:" + endTime + " action: " + action + "]";
    }
}
