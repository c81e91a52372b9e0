/*
 * Turns the storage listener's outcomes for a batch of messages being saved into task-callback
 * events. On failure or finish it sets status 13 on every message in the batch, emits them as
 * content nodes with DataInfo(0), then reports failure. A list update emits the updated messages
 * with status 11, and success emits the returned data with DataInfo(1) and then completes. The
 * callback is the FinishOnceCallback built by AddMessageTaskHandler.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeConverter;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.listener.RippleResultListener;

import java.util.List;

final class AddMessageCallback implements RippleResultListener {
        final TaskCallback callback;
        /**
         * Raw list holding the same MessageModel instances passed to saveMessages; their statuses
         * are changed in place before conversion.
         */
        final List messages;
        final CallContext context;
        AddMessageCallback(FinishOnceCallback<List<ContentNode>> finishOnceCallback, List<MessageModel> messageModels, CallContext nodeVisitor){
            callback = finishOnceCallback;
            messages = messageModels;
            context = nodeVisitor;
        }

        @Override
        public final void onFailure( Object o, String errorCode, String errorMsg) {
            for(MessageModel messageSource : (List<MessageModel>)messages) {
                messageSource.setStatus(13);
            }
            List<ContentNode> contentMessages = ContentNodeConverter.convert(messages);
            callback.onData(contentMessages, new DataInfo(0));
            ////物理存储失败进行错误回调
            callback.onFailure(context, errorCode, errorMsg);
        }

        @Override
        public final void onFinish() {

            for(MessageModel messageSource : (List<MessageModel>)messages) {
                messageSource.setStatus(13);
            }
            List<ContentNode> contentMessages = ContentNodeConverter.convert(messages);
            callback.onData(contentMessages, new DataInfo(0));
            ////物理存储失败进行错误回调
            callback.onFailure(context, "error_sendMsg_DB","MessageModel save to DB error");

        }

        @Override
        public final void onListUpdated( List list) {
            for(MessageModel messageSource : (List<MessageModel>)list) {
                messageSource.setStatus(11);
            }
            List<ContentNode> contentMessages = ContentNodeConverter.convert(list);
            callback.onData(contentMessages, new DataInfo(0));
        }

        @Override
        public final void onListLoaded( List list) {

        }

        @Override
        public final void onSuccess( Object data, Object o1) {

            List<ContentNode> contentMessageModels2 = ContentNodeConverter.convert((List)data);
            callback.onData(contentMessageModels2, new DataInfo(1));
            /////添加成功进行回调
            callback.onCompleted();
        }
    }
