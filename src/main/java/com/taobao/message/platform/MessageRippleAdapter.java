/*
 * Adapts a RippleKeyResolver written for MessageDO so it can be registered for a business id in
 * ProtocolHandlerRegistry, which calls resolvers with MessageModel objects. The wrapper converts
 * each model using the call context's identifier, then asks the caller's resolver for the key.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageDOConverter;
import com.taobao.message.ripple.ProtocolHandlerRegistry;
import com.taobao.message.ripple.RippleKeyResolver;

import java.io.Serializable;

public final class MessageRippleAdapter {
    /**
     * subscribe ripple callback with new model
     */
    public static void subscribe(@NonNull Integer businessId, @NonNull RippleKeyResolver<MessageDO, CallContext> callback) {
        ProtocolHandlerRegistry.registerHandler(businessId, new ModelConvertCallback(callback));
    }

    /**
     * convert MessageModel to MessageDO
     */
    private static final class ModelConvertCallback implements RippleKeyResolver<MessageModel, CallContext> {
        @NonNull
        private RippleKeyResolver<MessageDO, CallContext> callback;

        public ModelConvertCallback(@NonNull RippleKeyResolver<MessageDO, CallContext> callback) {
            this.callback = callback;
        }

        @Override
        public final String buildKey(Serializable obj, Object context) {
            // The casts require obj to be a MessageModel and context a CallContext; other types
            // throw ClassCastException. A null context fails at getIdentifier().
            MessageModel messageModel = (MessageModel) obj;
            CallContext callContext = (CallContext) context;
            MessageDO messageDO = MessageDOConverter.toMessageDO(messageModel, callContext.getIdentifier());
            return callback.buildKey(messageDO, callContext);
        }
    }
}
