/*
 * Carries the response of a mission check request: an error number, the error message text and the
 * single MissionsBean it returned. Unlike MissionGetBean, toString prints these fields in every
 * build. The nested mission still prints its own fields only under the debug flags.
 */
package com.zalnotra.android.interaction.missions.service.bean;

/**
 * 任务&hoster监测返回bean
 *
 */
public class MissionSdkProcessBean {

    private int errorNum;
    private MissionsBean mission;
    private String errorLocalMsg;

    @Override
    public String toString() {
        return "MissionSdkProcessBean{" +
                "errorNum=" + errorNum +
                ", errorLocalMsg='" + errorLocalMsg + '\'' +
                ", mission=" + mission +
                '}';
    }

    public String getErrorLocalMsg() {
        return errorLocalMsg;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public MissionsBean getMission() {
        return mission;
    }

    public void setErrorLocalMsg(String errorLocalMsg) {
        this.errorLocalMsg = errorLocalMsg;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setMission(MissionsBean mission) {
        this.mission = mission;
    }
}
