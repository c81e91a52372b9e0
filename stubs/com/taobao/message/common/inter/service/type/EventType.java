package com.taobao.message.common.inter.service.type;

// Stands in for com.taobao.message.common.inter.service.type.EventType of the message SDK, which the first commit uses but does not hold.
public class EventType {
    public EventType() {
    }

    public static class DataInitEventType {
    }
    public static class ExternalMessageChangedTypeUpdate {
    }
    public static class MessageChangedTypeDelete {
    }
    public static class MessageChangedTypeNew {
    }
    public static class MessageChangedTypeNewOnlyCode {
    }
    public static class MessageChangedTypeRecall {
    }
    public static class MessageChangedTypeUpdate {
    }
    public static class NodeChangedTypeUpdate {
    }
    public static class SessionChangedTypeUpdate {
    }

    public Object name() {
        return null;
    }
}
