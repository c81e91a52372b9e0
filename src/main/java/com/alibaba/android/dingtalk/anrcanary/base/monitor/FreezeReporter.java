/*
 * Broadcasts a freeze event: dispatch hands the static registry a callback that casts each
 * listener it supplies to MonitorListener and calls its onEvent.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;

public final class FreezeReporter {

    private static final ListenerRegistry<MonitorListener> listeners = new ListenerRegistry<>();

    public static void dispatch(final long tims, final long timeout) {
        listeners.dispatch(new ListenerRegistry.ListenerCallback() {
            @Override
            public final void invoke(Object listener) {
                ((MonitorListener) listener).onEvent();
            }
        });
    }
}
