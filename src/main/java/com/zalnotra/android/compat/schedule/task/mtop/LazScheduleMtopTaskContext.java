/*
 * Holds the configuration for one API prefetch task: the base task context plus a serializable
 * MtopTaskParams block. LazScheduleMtopTask reads these fields to build the request, and its
 * constructor changes apiParams and mtopMatchIgnore in place. Both toString methods print null
 * collections as empty brackets.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.task.LazScheduleTaskContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LazScheduleMtopTaskContext extends LazScheduleTaskContext {

    /**
     * Null here makes the task's valid() return false, so the task never runs.
     */
    public MtopTaskParams params;

    public static class MtopTaskParams implements Serializable {
        public String api;                      // mtop 接口名
        public String version;

        public boolean needEcode;
        public boolean needSession;
        public String httpMethod;               // 设置成指定值

        /**
         * Any value of 0 or less, including this -1 default, leaves the library timeout unchanged.
         */
        public int connectionTimeoutMills = -1; // mtop: 连接时间
        public int socketTimeoutMills = -1;     // mtop: 读数据超时时间
        /**
         * Retries are set only when positive, so 0 keeps the library default.
         */
        public int retryTimes = 0;              // mtop: 重试次数
        public boolean useWua = false;          // mtop: 是否使用wua

        public String isolateTag = null;    // mtop: 隔离标记，写入 EagleEye-UserData 请求头

        public Map<String, String> headers; // mtop: 请求头

        /**
         * Resolved in place when the task is constructed, then resolved again against the key and
         * intent for each run.
         */
        public JSONObject apiParams;        // 业务自己扩展的数据

        /**
         * Passed unchanged to the prefetch call as its expiry.
         */
        public int expiredTime = 3000;    // 缓存过期时间，默认3s
        /**
         * Created when null, and always receives mobile_prefetch in the task constructor.
         */
        public List<String> mtopMatchIgnore;
        /**
         * Passed to ParamResolver.resolve together with apiParams.
         */
        public List<String> queryBlackList;
        /**
         * An empty value makes the task fall back to the base thread choice.
         */
        public String workThread = "background";   // 工作线程

        @Override
        public String toString(){
            return new StringBuilder().append("api=").append(api).append(", version=").append(version)
                    .append(", needEcode=").append(needEcode).append(", needSession=").append(needSession).append(", needSession=").append(needSession).append(", httpMethod=").append(httpMethod)
                    .append(", connectionTimeoutMills=").append(connectionTimeoutMills).append(", socketTimeoutMills=").append(socketTimeoutMills).append(", retryTimes=").append(retryTimes).append(", useWua=").append(useWua)
                    .append(", isolateTag=").append(isolateTag).append(", headers=").append(null ==headers ? "{}" : headers.toString())
                    .append(", expiredTime=").append(expiredTime).append(", mtopMatchIgnore=").append(null == mtopMatchIgnore ? "[]" : mtopMatchIgnore.toString())
                    .append(", queryBlackList=").append(null == queryBlackList ? "[]" : queryBlackList.toString())
                    .append(", workThread=").append(workThread).toString();
        }
    }

    @Override
    public String toString(){
        return new StringBuilder().append(super.toString()).append(", params=").append(null == params ? "{}" : params.toString()).toString();
    }
}
