/*
 * Handles the MTOP reply to a push-switch list request for one identifier. A success with a
 * non-empty result is first merged into the settings store through MessageSettingAction, and the
 * listener then gets the settings loaded back for that identifier. An MTOP error forwards the
 * response's own code and message. Each callback ends in exactly one listener call.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 功能设置数据回调
 */
/*package*/ class MessageSettingPushSwitchListListener implements IRemoteListener {

    /*package*/  final GetResultListener listener;
    /*package*/  final CallContext callContext;
    /*package*/  final MessageSettingAction action;
    /*package*/  final String identifier;

    /*package*/ MessageSettingPushSwitchListListener(MessageSettingAction action,String identifier, GetResultListener listener, CallContext callContext) {
        this.action = action;
        this.identifier = identifier;
        this.listener = listener;
        this.callContext = callContext;
    }

    /**
     * mtopResponse must be non-null here, since its code and message are read without a check; i
     * and o are not used.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Error code and message come straight from the MTOP response.
        listener.onFailure(callContext, mtopResponse.getRetCode(), mtopResponse.getRetMsg());
    }

    /**
     * Only outDo decides the outcome here; the request number i, mtopResponse and o are all
     * ignored on this path.
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o){
        // Any other response type, or a null or empty result, falls through to the generic failure
        // below.
        if (outDo instanceof PushSwitchListResponse) {
            PushSwitchListResponseData data = ((PushSwitchListResponse)outDo).getData();
            if (data != null && data.result != null && !data.result.isEmpty()){
                // The save comes first so the listener gets the merged cache for this identifier,
                // which may hold entries the server did not send this time.
                MessageSettingAction.saveSettings(action, data.result,identifier);
                listener.onSuccess(MessageSettingAction.loadSettings(action,identifier), callContext);
                // Returning here keeps the fixed failure below from firing after a success.
                return;
            }
        }
        // Same fixed code and message as the message-setting callback, for an unusable success
        // response.
        listener.onFailure(callContext, "401", "Network response error");
    }
}
