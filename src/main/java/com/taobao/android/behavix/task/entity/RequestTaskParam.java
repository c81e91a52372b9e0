/*
 * Request settings that RequestTask parses from a task config's "taskParam" object. usePost and
 * useWua default to true, so they stay on when the JSON omits them.
 */
package com.taobao.android.behavix.task.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RequestTaskParam implements Serializable {
    public static final String TASK_PARAM_KEY = "taskParam";
    public int connectTimeout;
    public String isolateTag;
    public String mtop;
    public String mtopVersion;
    public JSONObject requestParam;
    public int socketTimeout;
    public boolean usePost = true;
    public boolean useWua = true;
    public boolean useSession;

    public boolean isValid() {
        // Valid only with a non-empty mtop, a non-empty mtopVersion and a non-null requestParam.
        return (TextUtils.isEmpty(this.mtop) || TextUtils.isEmpty(this.mtopVersion) || this.requestParam == null) ? false : true;
    }
}
