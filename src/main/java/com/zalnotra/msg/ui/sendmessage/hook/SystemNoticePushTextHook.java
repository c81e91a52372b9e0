/*
 * Resolves the push text for system notices as a prefix string resource followed by the message
 * data's txt, or a default string when there is no txt.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.app.Application;
import android.content.Context;

import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

public final class SystemNoticePushTextHook implements RippleKeyResolver<MessageDO, CallContext>{

    public SystemNoticePushTextHook(Application application){
        context = application;
    }

    @Override
    public final String buildKey(Serializable serializable, Object o) {
        MessageDO messageDO = (MessageDO) serializable;
        CallContext callContext = (CallContext) o;
        // With txt "Sale", the result is the system-notice string followed directly by Sale, with
        // no separator added.
        if(messageDO != null && messageDO.messageData != null && messageDO.messageData.get("txt") != null) {
            return context.getString(R.string.im_pushtext_systemnotice)+String.valueOf(messageDO.messageData.get("txt"));
        }
        return context.getString(R.string.im_pushtext_defaultmsg);
    }

    private Context context;
}
