/*
 * Handles the MTOP reply to a message-setting switch-list request. A success with a non-empty list
 * goes to the ListResultListener as received, and is then saved through MessageSettingAction under
 * the identifier. An MTOP error forwards the response's own code and message. The order is the
 * reverse of the push-switch callback, which saves first and reports the reloaded cache.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息设置数据回调
 */
/*package*/ class MessageSettingSwitchListListener implements IRemoteListener {

    /*package*/final ListResultListener  listener;
    /*package*/ final CallContext callContext;
    /*package*/  final MessageSettingAction action;
    /*package*/  final String identifier;

    /*package*/ MessageSettingSwitchListListener(MessageSettingAction action,ListResultListener listener, CallContext callContext,String identifier) {
        // Here the identifier is the last constructor argument, while the push-switch listener
        // takes it second, so call sites must follow each signature.
        this.action = action;
        this.listener = listener;
        this.callContext = callContext;
        this.identifier = identifier;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Error code and message come straight from the MTOP response.
        listener.onFailure(callContext, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
    }

    /**
     * The listener hears of success before saveSettings runs, so an exception from the save cannot
     * turn this call into a failure report.
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
        // Any other response type, or a null or empty result, falls through to the generic failure
        // below.
        if (outDo instanceof GetSwitchListResponse) {
            GetSwitchListResponseData data = (GetSwitchListResponseData) outDo.getData();
            if (data != null && data.result != null && !data.result.isEmpty()){
                // The caller gets the raw server list, not the merged cache, and is notified
                // before the cache and preferences are updated.
                listener.onSuccess(data.result, callContext);
                //缓存和sp保存数据
                MessageSettingAction.saveSettings(action, data.result,identifier);
                // Skips the generic failure call below.
                return;
            }
        }
        // "401" is the code this class uses for an unusable success response, not an HTTP status
        // from the server.
        listener.onFailure(callContext, "401", "Network response error");
    }
}
