package com.zalnotra.android.lazadarocket.dynamic;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.s_2;

/**
 * DinamicX event handler of the web container's dynamic banners: hands each event's arguments
 * (as the template binds them) to the callback of the page that shows the banner.
 */
public class DynamicEventHandler implements s_2 {

    /** Told of a template event with its bound arguments. */
    public interface Callback {
        void onEvent(Object[] args);
    }

    private final Callback callback;

    /**
     * A null callback is accepted; b then drops every event.
     */
    public DynamicEventHandler(Callback callback) {
        this.callback = callback;
    }

    /**
     * Left empty: only b forwards events.
     */
    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {
    }

    /**
     * Only the bound arguments reach the callback. The event and the runtime context are not
     * passed on.
     */
    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        if (callback != null) {
            callback.onEvent(args);
        }
    }
}
