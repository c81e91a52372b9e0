/*
 * Receives message-service events and turns a few recognised type and name pairs into calls on one
 * ImEventCallback. The event type is compared with enum names from EventType, and the event name
 * with fixed strings. Pairs that match nothing are dropped.
 */
package com.zalnotra.android.fastinbox.tree.im;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;

/**
 * 事件监听，转发给业务层
 */
public final class ImEventDispatcher implements EventListener {
    private ImEventCallback callback;

    public ImEventDispatcher(ImEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(Event event) {
        // With no callback, the event is ignored before its fields are read.
        if (callback == null) {
            return;
        }
        String type = event.type;
        String name = event.name;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("IMEventDispatcher", "type:" + type + "  name:" + name);
        if (EventType.DataInitEventType.name().equals(type) && "data_init_success".equals(name)) {
            //数据Ready
            callback.onDataInit();
        } else if (EventType.MessageChangedTypeNew.name().equals(event.type) &&"newMessageFromSync".equals(event.name)) {
            //有新消息
            callback.onNewMessage();
        } else if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
            // An updateSession event makes two calls, onSessionUpdated first and then
            // onNodeUpdated. An updateFolder event makes only the onNodeUpdated call, and other
            // names under this type make none.
            if("updateSession".equals(name)){
                callback.onSessionUpdated();
            }
            if("updateFolder".equals(name) ||
                    "updateSession".equals(name)){
                //有session或folder信息更新
                callback.onNodeUpdated();
            }
        }  else if (EventType.SessionChangedTypeUpdate.name().equals(event.type) && "session_delete_refresh".equals(event.name)) {
            //会话删除
            callback.onSessionDeleted();
        }
    }
}
