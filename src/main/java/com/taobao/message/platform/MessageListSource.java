/*
 * Lets a business register a send-message hook written against MessageDO lists, while the registry
 * calls hooks with MessageModel lists. bind wraps the caller's hook in ListConvertCallback and
 * registers the wrapper under the business id. On each call the wrapper converts the incoming
 * models to DOs using the call context's identifier, runs the caller's hook, and converts the list
 * that hook returns back to models. Both hook stages follow this same convert, delegate and
 * convert-back path.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageDOConverter;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHookRegistry;

import java.util.HashMap;
import java.util.List;

public final class MessageListSource {
    /**
     * register a send message hook that works on MessageDO lists
     */
    public static void bind(@NonNull Integer businessId, @NonNull SendMessageHook callback) {
        // The registry holds the converting wrapper under this id, not the caller's hook itself.
        SendMessageHookRegistry.getInstance().registerHook(businessId, new ListConvertCallback(callback));
    }

    /**
     * convert List<MessageModel> to List<MessageDO>
     */
    private static final class ListConvertCallback implements SendMessageHook<List<MessageModel>, CallContext> {
        @NonNull
        private SendMessageHook<List<MessageDO>, CallContext> callback;

        public ListConvertCallback(@NonNull SendMessageHook<List<MessageDO>, CallContext> callback) {
            this.callback = callback;
        }

        @Override
        public final Object hookBeforeSaveToLocalDB(@NonNull List list, @NonNull CallContext context, HashMap<String, Object> params) {
            CallContext cxt = context;
            List<MessageDO> messageDOS = MessageDOConverter.toDOList(cxt.getIdentifier(), list);
            List<MessageDO> newMessageDOs = (List<MessageDO>) callback.hookBeforeSaveToLocalDB(messageDOS, cxt, params);
            // The hook's result is cast to a MessageDO list. A null result gives null. Fields held
            // only on the DO (direction, formatTime, messageData, chatMessageLayout) are not
            // written back to the models.
            return MessageDOConverter.toModelList(newMessageDOs);
        }

        @Override
        public final Object hookBeforeSendRemote(@NonNull List list, @NonNull CallContext context, HashMap<String, Object> params) {
            CallContext cxt = context;
            List<MessageDO> messageDOS = MessageDOConverter.toDOList(cxt.getIdentifier(), list);
            // Same path as hookBeforeSaveToLocalDB, applied to the stage before the remote send.
            List<MessageDO> newMessageDOs = (List<MessageDO>) callback.hookBeforeSendRemote(messageDOS, cxt, params);
            return MessageDOConverter.toModelList(newMessageDOs);
        }

    }
}
