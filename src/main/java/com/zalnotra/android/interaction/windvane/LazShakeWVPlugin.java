/*
 * Connects a shake sensor detector to JS through four actions: open, close, abortShake and
 * isOpened. The plugin creates the detector lazily with itself as the IShakeListener. Each start,
 * single-shake and end callback becomes a "LazShake.Event.*" notification posted to this plugin's
 * web view. Pause and resume are passed on to an existing detector, and destroy or close stops and
 * discards it, so the next open builds a new one. Success replies carry a "data" map of errCode
 * and message, and failures carry success "WX_FAILED" with status 0.
 */
package com.zalnotra.android.interaction.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.interaction.shake.sensor.IShakeListener;
import com.zalnotra.android.interaction.shake.sensor.LazShakeDetector;
import com.zalnotra.android.interaction.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇 WindVane 插件，开启 / 关闭 摇一摇传感器
 **/
@WxWvComponent(bundleName = "ariseandroid_ingeraction", key = LazShakeWVPlugin.PLUGIN_NAME)
public class LazShakeWVPlugin extends WVApiPlugin implements IShakeListener {

    /**
     * Also used as the component key in the WxWvComponent annotation on the class.
     */
    public static final String PLUGIN_NAME = "LazShakeWVPlugin";
    private static final String TAG = "LazShakeWVPlugin";

    /**开启摇一摇传感器**/
    private static final String METHOD_SHAKE_OPEN = "open";
    /**关闭摇一摇传感器**/
    private static final String METHOD_SHAKE_CLOSE = "close";
    /**终止摇一摇传感器**/
    private static final String METHOD_SHAKE_ABORT = "abortShake";
    /**判断摇一摇传感器是否已开启**/
    private static final String METHOD_SHAKE_OPENED = "isOpened";

    /**摇一摇管理器**/
    private LazShakeDetector shakeDetector;


    @Override
    public boolean execute(String action, String param, WVCallBackContext callback) {
        // Every call is logged with its action and raw params, whether or not the action is
        // recognized.
        LaunchLogger.d(TAG, "execute---action" + action + "---params:" + param);
        if(METHOD_SHAKE_OPEN.equalsIgnoreCase(action)) {//开启摇一摇传感器
            openShakeDetector(param, callback);
            return true;
        }else if(METHOD_SHAKE_CLOSE.equalsIgnoreCase(action)){
            closeShakeDetector(param, callback);
            return true;
        } else if (METHOD_SHAKE_ABORT.equalsIgnoreCase(action)) {//终止摇一摇传感器
            abortShake(param, callback);
            return true;
        }else if(METHOD_SHAKE_OPENED.equalsIgnoreCase(action)){//判断是否已开启摇一摇传感器
            isOpened(param, callback);
            return true;
        }
        return false;
    }

    /**
     * The detector is stopped and detached before the base class tears down, so no shake events
     * reach a destroyed plugin.
     */
    @Override
    public void onDestroy() {
        releaseShakeDetector();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The detector exists only after an open and before a close or destroy, hence the null
        // checks in both lifecycle hooks.
        if (shakeDetector != null) {
            shakeDetector.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeDetector != null) {
            shakeDetector.onResume();
        }
    }
    /**
     * 内部方法，js打开摇一摇传感器入口
     **/
    private void openShakeDetector(String params, WVCallBackContext callBack){
        // getShakeDetector always returns an instance, creating one on first use.
        LazShakeDetector detector = getShakeDetector();
        if(detector != null){
            try {
                // Stopping first means a repeated open with a new type or vibration setting
                // restarts from a stopped detector instead of layering on a running one.
                detector.stop();
                parseShakeParams(params, detector);
                // Starts with the application context. A true result sends success with errCode 1
                // and returns, which skips the failure reply and resetOpen below.
                if(detector.start(LazGlobal.application)){
                    wrapperCallback(callBack, 1, null);
                    return;
                }
            } catch (Exception e){
                wrapperFailedCallback(callBack, 0, e.getMessage());
            }
            // Reached when start returns false, and also after the catch above, so an exception
            // results in two failure replies: one with the message and one without.
            wrapperFailedCallback(callBack, 0, null);
        }
        // Runs after every open that did not start successfully, whether start returned false or
        // an exception was thrown.
        PaymentFieldUtils.resetOpen();
    }

    /**
     * 内部方法，js关闭摇一摇传感器入口
     **/
    private void closeShakeDetector(String params, WVCallBackContext callBack){
        // Succeeds even when no detector exists. The failure replies and resetClose run only if
        // releasing throws.
        try {
            releaseShakeDetector();
            wrapperCallback(callBack, 1, null);
        } catch (Exception e){
            wrapperFailedCallback(callBack, 0, e.getMessage());
            wrapperFailedCallback(callBack, 0, null);
            PaymentFieldUtils.resetClose();
        }
    }

    /**
     * 内部方法，js终止连续摇一摇传感器入口
     **/
    private void abortShake(String params, WVCallBackContext callBack){
        // With no detector it still reports success. abortShake is forwarded only to an existing
        // one.
        try {
            if(shakeDetector != null){
                shakeDetector.abortShake();
            }
            wrapperCallback(callBack, 1, null);
        } catch (Exception e){
            wrapperFailedCallback(callBack, 0, e.getMessage());
            wrapperFailedCallback(callBack, 0, null);
            PaymentFieldUtils.resetAbort();
        }
    }

    /**
     * 内部方法，js获取摇一摇传感器状态，判断是否已开启
     **/
    private void isOpened(String params, WVCallBackContext callBack){
        // Reports success only when a detector exists and says it is ready. Every other case,
        // including a thrown exception, ends with a failure reply that has a null message.
        try {
            boolean result = shakeDetector != null && shakeDetector.isReady();
            if(result){
                wrapperCallback(callBack, 1, null);
                return;
            }
        } catch (Exception e){
            wrapperFailedCallback(callBack, 0, e.getMessage());
        }
        wrapperFailedCallback(callBack, 0, null);
    }

     /**
     * 内部方法，解析Js参数
     **/
    private void parseShakeParams(String params, LazShakeDetector detector){
        // A null parse result leaves the detector's settings unchanged. Any parse exception
        // propagates to openShakeDetector's catch.
        JSONObject paramJSON = JSON.parseObject(params);
        if(paramJSON != null){
            String type = paramJSON.getString("type");//摇一摇类型
            String vibrator = paramJSON.getString("vibrator");//是否开启震动

            // The long type is checked before the short type. A type matching neither keeps the
            // detector's previous type.
            if (type != null) {
                if(StringUtils2.matchesType(LazShakeDetector.ShakeType.TYPE_LONG.getValue(), type)){
                    detector.setShakeType(LazShakeDetector.ShakeType.TYPE_LONG);
                }else if(StringUtils2.matchesType(LazShakeDetector.ShakeType.TYPE_SHORT.getValue(), type)){
                    detector.setShakeType(LazShakeDetector.ShakeType.TYPE_SHORT);
                }
            }

            // "on" in any case turns vibration on, and any other non-empty value turns it off. An
            // empty or missing value keeps the previous setting.
            if(!StringUtils2.isEmpty(vibrator)){
                detector.setIsVibrator(vibrator.equalsIgnoreCase("on"));
            }
        }
    }

    /**
     * 内部方法，销毁摇一摇传感器管理器
     **/
    private void releaseShakeDetector() {
        // Detaching the listener stops events from reaching this plugin, and the null field makes
        // the next open create a fresh detector. If stop or setShakeListener throws, the field is
        // not cleared.
        try {
            if (shakeDetector != null) {
                shakeDetector.stop();
                shakeDetector.setShakeListener(null);
            }
            shakeDetector = null;
        } catch (Exception e){
            // 释放失败时忽略
        }
    }

    /**
     * 内部方法，js方法结果回调
     **/
    private void wrapperCallback(WVCallBackContext callBack, int errCode, String message){
        // A null callback is only logged. The data map is always sent, even when message is null,
        // and errCode is 1 at every call site.
        if (callBack == null) {
            LaunchLogger.e(TAG, "callBack is null!");
            return;
        }
        WVResult callBackResult = new WVResult();
        callBackResult.b("success", "true");
        callBackResult.b("status", "success");
        Map<String, Object> data = new HashMap<>(2);
        data.put("errCode", errCode);
        data.put("message", message);
        callBackResult.a(data, "data");
        callBack.i(callBackResult);
    }

    /**
     * 内部方法，js方法结果回调失败返回
     **/
    private void wrapperFailedCallback(WVCallBackContext callBack, int errCode, String message){
        // Status is fixed at 0. The errCode parameter is also 0 at every call site, while message
        // is either an exception message or null.
        if (callBack == null) {
            LaunchLogger.e(TAG, "callBack is null!");
            return;
        }
        WVResult callBackResult = d_2.a("success","WX_FAILED");
        callBackResult.a(0,"status");
        Map<String, Object> data = new HashMap<>(2);
        data.put("errCode", errCode);
        data.put("message", message);
        callBackResult.a(data, "data");
        callBack.i(callBackResult);
    }

    /**
     * 内部方法，获取摇一摇传感器管理器
     **/
    private LazShakeDetector getShakeDetector(){
        // Created lazily with this plugin as its listener, which is why the shake callbacks below
        // receive the detector's events.
        if(null == shakeDetector){
            shakeDetector = new LazShakeDetector(this);
        }
        return shakeDetector;
    }

    /*
       内部方法，js 侧将协议转为String，而js与native 使用 JSON 格式传递数据源
    */
    private void invokeJsMethod(String method, Map<String,Object> valueMap){
        // Unlike the mission plugin's event posts, this targets this plugin's own web view. "data"
        // is omitted when valueMap is null, as for onShakeStart.
        WVResult result = new WVResult();
        result.h();
        result.b("success", "true");
        result.b("status", "success");
        if (valueMap != null) {
            result.a(valueMap, "data");
        }
        //调用js客户端方法
        WVStandardEventCenter.postNotificationToJS(mWebView, method, result.i());
    }

    @Override
    public void onShakeStart() {
        LaunchLogger.i(TAG, "onShakeStart");
        invokeJsMethod("LazShake.Event.onShakeStart", null);
    }

    @Override
    public void onShakeOnce(long diffTime , long timestamp) {
        LaunchLogger.i(TAG, "onShakeOnce.diffTime: " + diffTime + " timestamp: " + timestamp);
        Map<String,Object> valueMap = new HashMap<>();
        valueMap.put("diffTime", diffTime);
        valueMap.put("timestamp", timestamp);
        invokeJsMethod("LazShake.Event.onShakeOnce", valueMap);
    }

    @Override
    public void onShakeEnd(long durationMillis, int times) {
        LaunchLogger.i(TAG, "onShakeEnd.durationMillis: " + durationMillis + " times: " + times);
        Map<String,Object> valueMap = new HashMap<>();
        valueMap.put("durationMillis", durationMillis);
        valueMap.put("times", times);
        invokeJsMethod("LazShake.Event.onShakeEnd", valueMap);
    }

}
