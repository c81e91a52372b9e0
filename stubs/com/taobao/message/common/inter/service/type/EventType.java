// Stands in for com.taobao.message.common.inter.service.type.EventType of the message SDK.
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
