/*
 * Carries the response of the mission list request: an error number, the error message text, and
 * the list of missions, each as a MissionsBean.
 */
package com.zalnotra.android.interaction.missions.service.bean;

import com.zalnotra.core.Config;

import java.io.Serializable;
import java.util.List;

/**
 * 任务&hoster获取接口返回Bean
 *
 */
public class MissionGetBean implements Serializable {
    private int errorNum;
    private String errorLocalMsg;
    private List<MissionsBean> result;

    @Override
    public String toString() {
        // Field contents are printed only when Config.DEBUG or Config.TEST_ENTRY is set. Otherwise
        // Object's default class-and-hash form is returned, so the mission list does not appear in
        // the output.
        if (Config.DEBUG || Config.TEST_ENTRY) {
            return "MissionGetBean{" +
                    "errorNum=" + errorNum +
                    ", errorLocalMsg='" + errorLocalMsg + '\'' +
                    ", result=" + result +
                    '}';
        } else {
            return super.toString();
        }
    }

    public String getErrorLocalMsg() {
        return errorLocalMsg;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public List<MissionsBean> getResult() {
        return result;
    }

    public void setErrorLocalMsg(String errorLocalMsg) {
        this.errorLocalMsg = errorLocalMsg;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public void setResult(List<MissionsBean> result) {
        this.result = result;
    }
}
