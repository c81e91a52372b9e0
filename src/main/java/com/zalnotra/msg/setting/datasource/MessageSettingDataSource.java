/*
 * Builds and sends the network requests that read and change message switches, choosing between
 * two API names by a remote config flag. loadSettings first calls the listener's e with any
 * setting list cached in SharedPreferences. It then sends a GET request, passing an
 * MtopResponseListenerAdapter that wraps the same listener. updateSwitch sends the new push status
 * and version for one switch type in the same way. subscribeAuthorizeChanges asks UserAuthorizeMgr
 * for the status of two notification types and turns the answer into switch-list callbacks through
 * SwitchListAuthCallback.
 */
package com.zalnotra.msg.setting.datasource;

import android.content.Context;
import android.support.v4.media.d_2;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.f_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fastinbox.network.LazMsgboxMtopRequest;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.b_2;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.orange.OrangeConfig;

import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 消息设置数据获取
 */
public final class MessageSettingDataSource {


    public final void loadSettings(b_2<List<MessageSettingDO>, Object> gotyResultListener) {
        // 加载缓存的setting数据
        String identifier = f_2.g();
        // Stays null when the identifier is empty, when nothing is stored or when the JSON fails
        // to parse; null is then what the listener receives.
        List<MessageSettingDO> defaultSettingData = null;
        if(!TextUtils.isEmpty(identifier)){
            Context context = LazGlobal.application;
            // Reads from the private "laz_message_default" preferences file, with a key derived
            // from the identifier.
            String defaultData = context.getSharedPreferences("laz_message_default", Context.MODE_PRIVATE).getString(d_2.c(identifier, "_", "setting_data_key"), null);
            if (!TextUtils.isEmpty(defaultData)) {
                try{
                    defaultSettingData = JSON.parseArray(defaultData, MessageSettingDO.class);
                }catch(Exception e){

                }
            }
        }
        //返回本地缓存数据
        gotyResultListener.e(defaultSettingData, null);

        //获取对端数据
        final JSONObject eventMap = new JSONObject();
        eventMap.put("accessKey", "YOUR_ACCESS_KEY");
        eventMap.put("accessToken", "YOUR_ACCESS_TOKEN");

        // The config default is "true", but if reading the config throws, the flag stays false and
        // the older listswitch API is used.
        boolean useNewSetttingApi = false;
        try{
            String userNewStr = OrangeConfig.getInstance().getConfig("laz_msg_config","use_new_setting_api","true");
            useNewSetttingApi = Boolean.parseBoolean(userNewStr);
        }catch (Exception e){
        }
        LazMsgboxMtopRequest serviceRequest = null;
        if(useNewSetttingApi){
            serviceRequest =  new LazMsgboxMtopRequest("mtop.lazada.message.user.settings", "2.0");
        }else {
            serviceRequest =  new LazMsgboxMtopRequest("mtop.messagebox.app.buyer.listswitch", "2.0");
        }

        serviceRequest.httpMethod = MethodEnum.GET;
        // needEcode comes from f_2.p() here, but updateSwitch fixes it to true.
        serviceRequest.needEcode = f_2.p();
        serviceRequest.needSession = true;
        serviceRequest.setRequestParams(eventMap);
        serviceRequest.setResponseClazz(LazGetSwitchListResponse.class);
        com.ali.ha.fulltrace.logger.a_2.m(serviceRequest, new MtopResponseListenerAdapter(this, gotyResultListener), null);
    }

    public final void updateSwitch(final String switchType, final boolean pushStatus, final long version, final GetResultListener<List<MessageSettingDO>, Object> gotyResultListener) {
        final JSONObject eventMap = e_2.b("accessKey", "YOUR_ACCESS_KEY", "accessToken", "YOUR_ACCESS_TOKEN");
        eventMap.put("switchType", switchType);
        // pushStatus is sent as a number, 1 for on and 0 for off; version is passed through as
        // given.
        eventMap.put("pushStatus", Long.valueOf(pushStatus ? 1 : 0));
        eventMap.put("version", Long.valueOf(version));

        // Reads the same config key as loadSettings, so both methods pick the new or the old API
        // family together, as long as the value does not change between calls.
        boolean useNewSetttingApi = false;
        try{
            String userNewStr = OrangeConfig.getInstance().getConfig("laz_msg_config","use_new_setting_api","true");
            useNewSetttingApi = Boolean.parseBoolean(userNewStr);
        }catch (Exception e){
        }
        LazMsgboxMtopRequest serviceRequest = null;
        if(useNewSetttingApi){
            serviceRequest =  new LazMsgboxMtopRequest("mtop.lazada.message.user.setting.update", "1.0");
        }else {
            serviceRequest =  new LazMsgboxMtopRequest("mtop.messagebox.app.buyer.updateSwitch", "2.0");
        }

        serviceRequest.httpMethod = MethodEnum.GET;
        serviceRequest.needEcode = true;
        serviceRequest.needSession = true;
        serviceRequest.setRequestParams(eventMap);
        // The update reply is parsed with the same response class as the list request, and the
        // listener is typed for a list of settings.
        serviceRequest.setResponseClazz(LazGetSwitchListResponse.class);

        com.ali.ha.fulltrace.logger.a_2.m(serviceRequest, new MtopResponseListenerAdapter(this, gotyResultListener), null);
    }

    /**
     * Static, so it needs no instance; results reach the listener only through
     * SwitchListAuthCallback.
     */
    public static void subscribeAuthorizeChanges(@NonNull GetResultListener gotyResultListener) {
        // 订阅权限的授权状态
        UserAuthorizeMgr.getInstance().requestAuthorizeStatus( new SwitchListAuthCallback(gotyResultListener),
                "APP_NOTIFY_TYPE.ACCOUNT_ALERT", "APP_NOTIFY_TYPE.ORDER_STATUS_UPDATE");
    }

}
