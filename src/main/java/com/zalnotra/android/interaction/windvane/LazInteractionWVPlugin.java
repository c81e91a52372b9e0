/*
 * WindVane JS bridge plugin that serves three case-insensitive actions: fetching missions, opening
 * a pop layer and replacing the stored mission list. Fetching and pop-layer requests are handled
 * on the calling thread and answered at once. Updating parses the JSON on a pool thread, then hops
 * to the UI thread to store the missions and answer. Each reply carries a "success" string and a
 * numeric "status" of 1 or 0, and the mission calls also add an "errMsg" holding the exception
 * text.
 */
package com.zalnotra.android.interaction.windvane;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.CardUtils;
import com.zalnotra.android.interaction.api.MissionManager;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LazInteractionWVPlugin extends WVApiPlugin {


    private static final String METHOD_FETCH_MISSION_LIST = "fetchMissionList"; //异步获取
    private static final String METHOD_OPEN_POPLAYER = "openPoplayerWithParams"; // 开启poplayer
    private static final String METHOD_UPDATE_MISSION_LIST = "updateMissionList"; // 更新任务列表
    private static final String TAG = "IR-WVPlugin";

    /**
     * Asks MissionManager to request missions and replies straight away, so the reply reports only
     * whether the request could be issued. Force defaults to true when params are empty. If params
     * parse but have no "force" key, unboxing the null Boolean throws, and the reply carries
     * success "false" with that exception text.
     */
    private void fetchMissionList(String params, WVCallBackContext callBackContext){

        String status = "";
        boolean bSuccess = true;
        boolean force = true;
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramJSONObject = JSON.parseObject(params);
                force = paramJSONObject.getBoolean("force");
            }

            // The "windVaneCalled" string is passed to MissionManager as the origin of the
            // request.
            MissionManager.getInstance().requestMissions("windVaneCalled", force);

        } catch (Throwable throwable) {
            bSuccess = false;
            status = throwable.toString();
        }
        // Built after the try block so a reply goes out on both success and failure. On success
        // errMsg stays the empty string.
        WVResult wvResult = new WVResult();
        wvResult.b("success", bSuccess ? "true" : "false");
        wvResult.a(bSuccess ? 1 : 0, "status");
        wvResult.b("errMsg", status);
        callBackContext.i(wvResult);

    }

    /**
     * Fails without trying when params are null or the plugin's context is not an Activity, since
     * the pop layer needs an Activity. Unlike the mission calls, failure reports success as
     * "WX_FAILED", not "false", and includes no error text.
     */
    private void openPoplayerWithParams(String params, WVCallBackContext callBackContext) {
        WVResult wvResult;
        boolean bSuccess = true;
        if(null == params || !(getContext() instanceof Activity)) {
            bSuccess = false;
        } else {
            try {
                CardUtils.showPopLayer((Activity)getContext(), params);
            }catch (Exception e ){
                bSuccess = false;
            }
        }

        if(bSuccess) {
            wvResult = new WVResult();
            wvResult.b("success", "true");
            wvResult.a(1, "status");
            callBackContext.i(wvResult);
        } else {
            wvResult = new WVResult();
            wvResult.b("success", "WX_FAILED");
            wvResult.a(Integer.valueOf(0), "status");
            callBackContext.i(wvResult);
        }
    }

    /**
     * Converts each array element to a bean of tClass with fastjson's TypeUtils, keeping the array
     * order, and sizes the list to the array up front. A null array throws here, and the caller
     * catches it.
     */
    private <T> List<T> toJavaList(JSONArray jsonArray, Class<T> tClass){
        List<T> tataList = new ArrayList<>(jsonArray.size());
        for (Object o : jsonArray) {
            T tata = com.alibaba.fastjson.util.TypeUtils.castToJavaBean(o, tClass);
            tataList.add(tata);
        }
        return tataList;
    }

    /**
     * Parsing runs on the task pool, and storing plus replying run later on the UI thread, so
     * execute returns before the callback fires.
     */
    private void updateMissionList(String params, WVCallBackContext callBackContext) {
        TaskExecutor.executeOnPool((byte) 1,
                new Runnable() {

                    @Override
                    public void run() {

                        // Stays false for empty params, so such a call replies "false" with an
                        // empty errMsg and stores nothing.
                        boolean bSuccess = false; // params为空表示调用失败
                        String status = "";
                        List<MissionsBean> missionsBeans_ = null;
                        try {
                            if (!TextUtils.isEmpty(params)) {
                                params.length();
                                JSONObject paramJSONObject = JSON.parseObject(params);
                                // A missing "missionList" key yields null, which makes toJavaList
                                // throw. The failure text then travels back as errMsg.
                                JSONArray missionDTOS = paramJSONObject.getJSONArray("missionList");

                                missionsBeans_ = toJavaList(missionDTOS, MissionsBean.class);
                                bSuccess = true;
                            }
                        } catch (Throwable throwable) {
                            status = throwable.toString();
                        }


                        // Locals are copied into finals so the UI runnable can capture them.
                        final List<MissionsBean> missionsBeans = missionsBeans_;
                        final boolean bSuccess_ = bSuccess;
                        final String errorMessage = status;
                        TaskExecutor.postUi(new Runnable() {
                            @Override
                            public void run() {

                                // Missions are stored only when parsing produced a list, and on
                                // the UI thread, before the reply is sent.
                                if(missionsBeans != null) {
                                    MissionManager.getInstance().storeMissions(missionsBeans);
                                }

                                if (callBackContext != null) {
                                    WVResult result = new WVResult();
                                    result.b("success", (bSuccess_ ? "true" : "false"));
                                    result.a((bSuccess_ ? 1 : 0),"status");
                                    result.b("errMsg", errorMessage);

                                    callBackContext.i(result);
                                }
                            }
                        });

                    }
                }
        );
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        Objects.toString(callBackContext);

        // Unknown actions fall through to return false, telling the bridge this plugin did not
        // handle them.
        if (METHOD_OPEN_POPLAYER.equalsIgnoreCase(action)) {
            openPoplayerWithParams(params, callBackContext);

            return true;
        } else if (METHOD_FETCH_MISSION_LIST.equalsIgnoreCase(action)) {
            fetchMissionList(params, callBackContext);
            return true;
        } else if (METHOD_UPDATE_MISSION_LIST.equalsIgnoreCase(action)) {
            updateMissionList(params, callBackContext);
            return true;
        }

        return false;
    }
}
