/*
 * Handles the upload result for batched realtime logs. Status 200 parses the responseData entry as
 * JSON, and any other status takes the failure branch with that status.
 */
package com.taobao.message.sync.track;

import android.taobao.windvane.util.d_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.ResultListener;

import java.util.Map;

final class RealtimeTrackCallback implements ResultListener {

    @Override
    public void onResult(int syncStatus, Map<String, Object> mtopResponse) {
        if(200 == syncStatus) {
            try {
                // A non-String responseData, a parse error or a null map ends in the catch instead
                // of reaching the caller.
                JSONObject responseObj = JSON.parseObject((String) mtopResponse.get("responseData"));
                d_2.l(2, "MessageSync",  "realtimeTracking-result success: " + (responseObj!=null?responseObj.toJSONString():"null"));
            } catch (Exception e) {
                a_2.f("MessageSync", "IMKeyLinkTrack.realtimeTracking.onResult", e);
            }
        } else{
            d_2.l(2, "MessageSync",  "realtimeTracking-result failed: "+syncStatus);
        }
    }
}
