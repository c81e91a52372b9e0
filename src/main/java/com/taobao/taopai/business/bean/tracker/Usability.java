/*
 * Serializable usability record holding an error code, message, action, time and status, plus a
 * free-form result map.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 可用性信息，致命的几个参数记录
 */

public class Usability implements Serializable {

    public Map< String, Object> result;

    public String errorCode;

    public String errorMessage;

    public String action;

    public String time;

    public String status;

    /**
     * Creates the result map here, so callers can put entries without first checking for null.
     */
    public Usability(){
        result = new HashMap<>();
    }
}
