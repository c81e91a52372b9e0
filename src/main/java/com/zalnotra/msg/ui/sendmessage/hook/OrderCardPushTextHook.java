/*
 * Resolves the push text for order card messages to a fixed string resource from the application
 * context, whatever the message holds.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.app.Application;
import android.content.Context;

import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

/**
 * Both casts throw ClassCastException on arguments of another type, even though the result ignores
 * them.
 */
public final class OrderCardPushTextHook implements RippleKeyResolver<MessageDO, CallContext>{

    public OrderCardPushTextHook(Application application){
        context = application;
    }

    @Override
    public final String buildKey(Serializable serializable, Object o) {
        MessageDO messageDO = (MessageDO) serializable;
        CallContext callContext = (CallContext) o;
        return context.getString(R.string.im_pushtext_ordercard);
    }

    private Context context;
}
