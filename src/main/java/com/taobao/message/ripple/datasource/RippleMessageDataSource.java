/*
 * Defines the message store that RippleManager registers per identifier with MessageDatasourceImpl
 * and that MessagePushTask looks up by this interface class. As an EventDispatcher2 it also
 * receives dispatchEvent calls, which MessagePushTask makes while holding the instance's monitor.
 */
package com.taobao.message.ripple.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.ArrayList;
import java.util.List;

public interface RippleMessageDataSource extends EventDispatcher2 {

    public List listMessages(ArrayList messageIds, CallContext context);

    /**
     * The listener may be null, while the message list and the call context must not be; results
     * come back through the listener rather than as a return value.
     */
    void fetchMessages(@NonNull List<MessageModel> messages, int direction, @Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext callContext);

    public boolean removeMessages(ArrayList messages, CallContext context);

    /**
     * Takes an anchor message, a DirectionEnum and a row limit, and returns the page wrapped in
     * MessageQueryResult instead of a plain list.
     */
    MessageQueryResult queryMessagesPage(Code code, MessageModel messageModel, DirectionEnum directionEnum, int limit, CallContext context);

    /**
     * 保存MessageModel接口
     */
    public boolean saveMessages(List<MessageModel> messageModels, CallContext context);

    public boolean updateMessages(ArrayList messages, CallContext context);

    /**
     * Unlike the other operations, this one takes no CallContext and returns a list instead of a
     * success flag.
     */
    public ArrayList filterMessages(ArrayList messages, int filterFlag);

    public boolean checkMessages(ArrayList messages, CallContext context);

}
