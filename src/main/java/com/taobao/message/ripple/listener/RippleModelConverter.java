/*
 * Lets a caller adjust session and message models. Both methods return nothing, so any conversion
 * must change the passed object itself.
 */
package com.taobao.message.ripple.listener;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

/**
 * desc: 用户提供的数据转换器
 */
public interface RippleModelConverter {

    void convertSession(SessionModel session);

    void convertMessage(MessageModel message);
}
