/*
 * Resolves the push text for a message: the txt entry of its message data when present, otherwise
 * a default string resource read through the application context.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.app.Application;
import android.content.Context;

import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

public final class DefaultPushTextHook implements RippleKeyResolver<MessageDO, CallContext>{

    public DefaultPushTextHook(Application application){
        context = application;
    }

    @Override
    public final String buildKey(Serializable serializable, Object o) {
        MessageDO messageDO = (MessageDO) serializable;
        CallContext callContext = (CallContext) o;
        // A null message, null messageData or missing txt all fall back to the default. A
        // non-string txt is turned into text with String.valueOf.
        if(messageDO != null && messageDO.messageData != null && messageDO.messageData.get("txt") != null) {
            return String.valueOf(messageDO.messageData.get("txt"));
        }
        return context.getString(R.string.im_pushtext_defaultmsg);
    }

    private Context context;
}
