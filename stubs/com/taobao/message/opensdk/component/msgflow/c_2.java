// Stands in for com.taobao.message.opensdk.component.msgflow.c_2 of the message SDK.
package com.taobao.message.opensdk.component.msgflow;

public interface c_2 {

    default void b(java.util.ArrayList p0) {
    }

    default void c() {
    }

    default void d(boolean p0, com.taobao.message.common.inter.service.listener.b_2 p1, String p2) {
    }

    default void destory() {
    }

    default void e(java.util.List p0) {
    }

    default void enter() {
    }

    default androidx.databinding.ObservableList getMessageList() {
        return null;
    }

    default void h(java.util.ArrayList p0) {
    }

    default void j(int p0, java.util.List p1) {
    }

    default void onEvent(Object p0) {
    }

    default void setEventListener(Object p0) {
    }
}
