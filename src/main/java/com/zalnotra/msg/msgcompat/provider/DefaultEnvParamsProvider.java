/*
 * Supplies environment values to the messaging kit: the Application, debug and online flags, app
 * key, namespace, a local context and a fixed table of remote operation names keyed by logical
 * action. Apart from the Application field, each value is read from a global or returned as a
 * constant on every call, so nothing else is cached here. The lifecycle hooks init, onStart,
 * onStop and release are empty, so their call order has no effect.
 */
package com.zalnotra.msg.msgcompat.provider;

import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.jsbridge.HashMapFactory;

import androidx.annotation.NonNull;

import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.core.Config;
import com.zalnotra.msg.constants.MsgConstants;
import com.taobao.message.kit.provider.EnvParamsProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of EnvParamsProvider for Lazada messaging.
 * Provides essential environment parameters like app key, debug mode, etc.
 */
public class DefaultEnvParamsProvider implements EnvParamsProvider {
    
    /**
     * Set by the constructor and replaced only by non-null values in setApplication, so a null
     * given to the constructor stays until a later non-null set.
     */
    private Application app;
    
    public DefaultEnvParamsProvider(Application application) {
        this.app = application;
    }
    
    @Override
    public final boolean isDebug() {
        // True only while a debugger is attached, independent of Config.DEBUG, so isDebug and
        // isOnline can both be true at once.
        return Debug.isDebuggerConnected();
    }
    
    @Override
    public final boolean isOnline() {
        // isOnline returns the inverse of the Config.DEBUG flag.
        return !Config.DEBUG;
    }
    
    @Override
    public String getAppKey() {
        // Lazada app key from OrangeServerConfig
        return OrangeServerConfig.appId;
    }
    
    @Override
    public Application getApplication() {
        return app;
    }
    
    @Override
    public final void init() {
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public String getTTID() {
        // Callers get an empty string rather than null.
        return "";
    }
    
    @NonNull
    @Override
    public String getAusBizType() {
        return "arise_buyer_common";
    }
    
    @Override
    public long getBizCode() {
        return 0;
    }
    
    @NonNull
    @Override
    public Map<String, String> getRemoteApis() {
        // The put calls that follow depend on the map returned by HashMapFactory.of accepting
        // further entries.
        Map<String, String> map = HashMapFactory.of("batch_send_message_api_key", "mtop.arise.im.receiver.app.buyer.imMessage.batchSendImMessage", "im_chat_recall_message", "mtop.arise.im.receiver.buyer.msg.recall");
        // All 20 put calls use distinct keys, and none repeats the two keys given to
        // HashMapFactory.of, so no entry overwrites another.
        map.put("send_message_api_key", "mtop.arise.im.receiver.app.buyer.imMessage.sendImMessage");
        map.put("session_view_mute", "mtop.arise.im.receiver.buyer.sessionview.unpush");
        map.put("put_range_offset_api_key", "mtop.arise.im.receiver.app.buyer.usermessage.putRangeReadOffset");
        map.put("sync_data_api_key", "mtop.arise.wireless.lz.buyer.sync");
        map.put("query_message_list_api_key", "mtop.arise.im.use.web.buyer.queryMessageListBySessionId");
        map.put("query_session_list_api_key", "mtop.arise.im.use.app.buyer.messagebox.querySessionList");
        map.put("open_session_api_key", "mtop.arise.im.use.app.buyer.mtopImSessionViewService.openSession");
        map.put("get_confing_setting", "mtop.arise.im.use.app.buyer.SettingService.getSettingsForBuyer");
        map.put("get_account_api_key", "mtop.arise.im.use.app.buyer.AccountService.getUserAccountInfo");
        map.put("upload_log_service_api_key", "mtop.arise.im.use.app.buyer.mtopLogService.uploadLog");
        map.put("chatting_template_dinamicx_get_api_key", "mtop.arise.im.use.app.seller.dinamicX.template");
        map.put("get_download_token_api_key", "mtop.arise.im.use.app.buyer.mtopImMediaService.getDownloadToken");
        map.put("message_setting_list_switch_api_key", "mtop.arise.messagebox.app.buyer.listSwitch");
        map.put("message_setting_switch_api_key", "mtop.arise.messagebox.app.buyer.updateSwitch");
        map.put("im_chat_report_message", "mtop.global.im.biz.buyer.report.arise");
        map.put("im_chat_report_category", "mtop.global.im.biz.buyer.report.reason.arise");
        map.put("interaction_card_action_api", "mtop.im.lzd.imcenter.app.buyer.action.arise");
        map.put("chatting_quick_reply_button_get_api_key", "mtop.global.im.app.buyer.button.get.arise");
        map.put("chatting_quick_reply_action_api_key", "mtop.global.im.app.buyer.action.arise");
        map.put("im_refund_submit_api_key", "mtop.arise.im.refund.card.submit");
        return map;
    }
    
    @Override
    public String getMtopAccessKey() {
        return "YOUR_MTOP_ACCESS_KEY";
    }
    
    @Override
    public String getMtopAccessToken() {
        return "YOUR_MTOP_ACCESS_TOKEN";
    }
    
    @NonNull
    @Override
    public final int getNamespace() {
        // Read from MsgConstants on each call and not stored in this object.
        return MsgConstants.getNamespace();
    }
    
    @Override
    public final void release() {
    }

    @Override
    public void setApplication(Application app) {
        // A null argument is ignored, so an Application that is already held is never cleared
        // here.
        if (app != null) {
            this.app = app;
        }
    }

    @Override
    public Context getLocalContext() {
        // Returns the global application, not the app field, so the result can differ from
        // getApplication after setApplication is called.
        return LazGlobal.application;
    }
}
