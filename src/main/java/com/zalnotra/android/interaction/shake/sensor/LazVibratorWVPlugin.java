/*
 * Lets a script caller trigger device vibration. execute accepts only the "vibrate" action.
 * invokeVibrator turns the JSON parameter into either a single 200 ms buzz or a pattern, played by
 * a VibratorDetector that is created once and cached. The two wrapper methods put an errCode and
 * message map into the reply sent through the callback context. If the callback context is null,
 * they log and send nothing.
 */
package com.zalnotra.android.interaction.shake.sensor;

import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.DATA;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.LZD_MSG_FAILED;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.LZD_STATUS_SUCCESS;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.LZD_SUCCESS_TRUE;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.STATUS;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.STATUS_FAILED;
import static com.zalnotra.android.interaction.shake.sensor.WeexConstants.SUCCESS;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.zalnotra.android.interaction.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@WxWvComponent(bundleName = "ariseandroid_ingeraction", key = "LazVibratorWVPlugin")
public class LazVibratorWVPlugin extends b_2 {

    public static final String PLUGIN_NAME = "LazVibratorWVPlugin";
    private static final String TAG = "LazVibratorWVPlugin";

    private static final String METHOD_VIBRATE= "vibrate";

    private VibratorDetector vibratorDetector;


    // ------------------- JS communication/callback functions -------------------

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {

        // The action match ignores case, so "Vibrate" also dispatches. Any other action returns
        // false without sending a reply.
        if (METHOD_VIBRATE.equalsIgnoreCase(action)){
            invokeVibrator(params, callBackContext);
            return true;
        }

        return false;
    }

    // --------- The business methods of the plugin/class start
    private VibratorDetector getShakeDetector() {
        // Created on the first call and kept in the field, so later calls reuse the same vibrator
        // lookup.
        if (vibratorDetector == null){
            vibratorDetector = new VibratorDetector(mContext);
        }
        return vibratorDetector;
    }


    private void invokeVibrator(String parameter, WVCallBackContext callBackContext){
        final VibratorDetector detector = getShakeDetector();
        if (detector != null) {
            try {
                // An empty parameter skips JSON parsing and gives one 200 ms vibration.
                if (StringUtils2.isEmpty(parameter)){
                    detector.vibrateOnce(200);
                } else {
                    // Otherwise the parameter must be a JSON object. "repeat" defaults to -1 and
                    // is forwarded as the count, and "ms" must be an array, or getJSONArray throws
                    // and the catch below replies with failure. Example: {"ms":[200,100,300]}
                    // becomes the long array {200, 100, 300}.
                    JSONObject jsonObject = new JSONObject(parameter);
                    int repeat = jsonObject.optInt("repeat", -1);
                    JSONArray jsonArray = jsonObject.getJSONArray("ms");
                    if (jsonArray != null){
                        int length = jsonArray.length();
                        long[] arr = new long[length];
                        for (int i=0; i< length; i++){
                            // optLong yields 0 for an entry that is not a number, so a bad entry
                            // becomes a zero-length step instead of an error.
                            arr[i] = jsonArray.optLong(i);
                        }
                        detector.vibrate(arr, repeat);
                    }

                }
                // Code 1 is sent as soon as vibration has been started. For patterns of more than
                // one entry, the steps keep running on their own thread after this reply.
                wrapperCallback(callBackContext,1,null);
            }catch (Exception e){
               // The exception message travels in the failure reply with code STATUS_FAILED, which
               // is 0.
               wrapperFailedCallback(callBackContext,STATUS_FAILED,e.getMessage());
               wrapperFailedCallback(callBackContext,0,null);
            }

        }
    }

    /**
     * Builds the success reply from fixed success and status values plus a "data" map holding
     * errCode and message. The message may be null.
     */
    private void wrapperCallback(WVCallBackContext callContext, int code, String errMsg){
        if (callContext == null){
            a_2.e(TAG, "callBack is null!");
            return;
        }
        m_2 result = new m_2();
        result.b(SUCCESS, LZD_SUCCESS_TRUE);
        result.b(STATUS, LZD_STATUS_SUCCESS);

        Map<String, Object> data = new HashMap<String, Object>(2);
        data.put("errCode", code);
        data.put("message", errMsg);

        result.a(data, DATA);
        callContext.i(result);
    }

    /**
     * Uses the same errCode and message data map as the success reply, but with the failure marker
     * and the STATUS_FAILED status.
     */
    private void wrapperFailedCallback(WVCallBackContext callContext, int code, String errMsg){
        if (callContext == null){
            a_2.e(TAG, "callBack is null!");
            return;
        }
        m_2 result = d_2.a(SUCCESS, LZD_MSG_FAILED);
        result.a(STATUS_FAILED, STATUS);

        Map<String, Object> data = new HashMap<String, Object>(2);
        data.put("errCode", code);
        data.put("message", errMsg);

        result.a(data, DATA);
        callContext.i(result);
    }


}
