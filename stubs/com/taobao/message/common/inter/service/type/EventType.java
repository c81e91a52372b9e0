package com.taobao.message.common.inter.service.type;

// Stands in for com.taobao.message.common.inter.service.type.EventType of the message SDK, which the first commit uses but does not hold.
public enum EventType {
    SessionChangedTypeUpdate,
    NodeChangedTypeUpdate,
    MessageChangedTypeNew,
    MessageChangedTypeNewOnlyCode,
    DataInitEventType,
    MessageChangedTypeUpdate,
    ExternalMessageChangedTypeUpdate,
    MessageChangedTypeRecall,
    MessageChangedTypeDelete;
}
