/*
 * Resolves the push text for text messages: the message data's txt value when present, otherwise
 * the default message string from the application context.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.app.Application;
import android.content.Context;

import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

public final class TextPushTextHook implements RippleKeyResolver<MessageDO, CallContext>{

    public TextPushTextHook(Application application){
        context = application;
    }

    @Override
    public final String buildKey(Serializable serializable, Object o) {
        MessageDO messageDO = (MessageDO) serializable;
        CallContext callContext = (CallContext) o;
        // Falls back to the default when the message, its messageData or the txt entry is null.
        // Other txt values are converted with String.valueOf.
        if(messageDO != null && messageDO.messageData != null && messageDO.messageData.get("txt") != null) {
            return String.valueOf(messageDO.messageData.get("txt"));
        }
        return context.getString(R.string.im_pushtext_defaultmsg);
    }

    private Context context;
}
