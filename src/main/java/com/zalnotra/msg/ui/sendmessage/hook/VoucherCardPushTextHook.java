/*
 * Resolves the push text for voucher card messages to a fixed string resource from the application
 * context, the same for every message.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.app.Application;
import android.content.Context;

import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

public final class VoucherCardPushTextHook implements RippleKeyResolver<MessageDO, CallContext>{

    public VoucherCardPushTextHook(Application application){
        context = application;
    }

    @Override
    public final String buildKey(Serializable serializable, Object o) {
        MessageDO messageDO = (MessageDO) serializable;
        CallContext callContext = (CallContext) o;
        return context.getString(R.string.im_pushtext_vouchercard);
    }

    private Context context;
}
