package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Step applied to messages loaded from the database before they are returned.
 * */
public interface MessageFilter {
    /**
     * Receives the current list and returns the list passed to the next filter; a filter may
     * change entries in place.
     */
    List<MessageModel> filter(List<MessageModel> messages,
                              CallContext context);
}
