// Stands in for com.taobao.message.common.inter.service.type.EventType of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.type;

public enum EventType {
    SessionChangedTypeUpdate,
    NodeChangedTypeUpdate,
    MessageChangedTypeNew,
    MessageChangedTypeNewOnlyCode,
    DataInitEventType,
    MessageChangedTypeUpdate,
    ExternalMessageChangedTypeUpdate,
    MessageChangedTypeRecall,
    MessageChangedTypeDelete,
    NotificationEventType;
}
